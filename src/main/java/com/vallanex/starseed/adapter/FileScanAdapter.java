package com.vallanex.starseed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.DownloadUtils;
import com.vallanex.starseed.model.ScanResult;

import java.io.File;
import java.util.List;

/**
 * The .torrent files ScanAct found; tapping one opens it in the add flow.
 */
public class FileScanAdapter extends RecyclerView.Adapter<FileScanAdapter.ViewHolder> {
    private List<ScanResult> mData;
    private Context context;

    public FileScanAdapter(Context context, List<ScanResult> data) {
        this.context = context;
        this.mData = data;
    }

    public void reload(List<ScanResult> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(ScanResult scanResult) {
        mData.add(scanResult);
        notifyItemInserted(mData.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_scan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScanResult scanResult = mData.get(position);
        holder.nameTv.setText(scanResult.getFileName());
        holder.pathTv.setText(scanResult.getFilePath());
        holder.timeTv.setText(scanResult.getCreateTime());
        holder.itemView.setOnClickListener(v -> DownloadUtils.showDownloadInfoAdd(context, DownloadUtils.TORRENT_TYPE,
                new File(scanResult.getFilePath(), scanResult.getFileName()).getAbsolutePath()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, pathTv, timeTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_file_scan_name_tv);
            pathTv = itemView.findViewById(R.id.item_file_scan_path_tv);
            timeTv = itemView.findViewById(R.id.item_file_scan_time_tv);
        }
    }
}
