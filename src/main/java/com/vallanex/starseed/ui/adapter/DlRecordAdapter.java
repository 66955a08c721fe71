package com.vallanex.starseed.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.DownloadHelper;
import com.vallanex.starseed.common.utils.DownloadUtils;
import com.vallanex.starseed.model.RecordInfo;

import java.util.List;

public class DlRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller's list; reload empties and refills this same object, so the caller also sees the new
     * contents.
     */
    private List<RecordInfo> mData;
    private Context context;

    public DlRecordAdapter(List<RecordInfo> data, Context context){
        this.mData = data;
        this.context = context;
    }

    /**
     * update
     */
    public void reload(List<RecordInfo> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_record,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).setData(position);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv, timeTv, urlTv;
        RelativeLayout re;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            re = itemView.findViewById(R.id.item_download_record_re);
            nameTv = itemView.findViewById(R.id.item_download_record_name_tv);
            timeTv = itemView.findViewById(R.id.item_download_record_time_tv);
            urlTv = itemView.findViewById(R.id.item_download_record_url_tv);
        }

        @SuppressLint("SetTextI18n")
        public void setData(int position) {

            RecordInfo recordInfo = mData.get(position);
            nameTv.setText(recordInfo.getFileName());
            timeTv.setText(recordInfo.getEndTime());
            urlTv.setText(recordInfo.getFileUrl());
            setListen(recordInfo);
        }

        /**
         * Replaced on each bind so the listener always acts on this row's record.
         */
        public void setListen(RecordInfo recordInfo) {
            re.setOnClickListener(v->{
                StatService.onEvent(context, "click_record", "无", 1);
                String url = recordInfo.getFileUrl();
                if (url.startsWith("thunder://")) {
                    url = DownloadHelper.getInstance().parserThunderUrl(url);
                }

                // An exception thrown while starting the magnet add flow is printed, and the tap
                // then has no further effect.
                try {
                    if (url.startsWith("magnet")){
                        DownloadUtils.showDownloadInfoAdd(context, DownloadUtils.MAGNET_TYPE, url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }
    }
}
