/*
 * Lists saved search queries, each with a delete icon. Tapping a query's text runs it again
 * through the configured search engine in BrowAct. Deleting removes the database row and the
 * in-memory entry together. reload refills the list given to the constructor in place.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.starseed.model.SearchRecordInfo;
import com.vallanex.sniffing.db.DBSearchRecordHelper;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.starseed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchRecordInfo> mData;
    private Context context;
    private LayoutInflater mInflate;

    public SearchRecordAdapter(List<SearchRecordInfo> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * The argument must be a different list from the held one, because the held list is cleared
     * before copying.
     */
    public void reload(List<SearchRecordInfo> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        ImageView deleteIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_search_record_tv);
            deleteIv = itemView.findViewById(R.id.item_search_record_iv);
        }

        public void setData(int position) {
            SearchRecordInfo record = mData.get(position);

            // Only the shown text is shortened, which reverses the suffix expansion
            // PopSearchAdapter applies before storing. "ubuntu magnet xt urn btih" appears as
            // "ubuntu magnet", while a tap still searches the full stored string.
            String name = record.getRecord_str().replace(" magnet xt urn btih", " magnet");
            nameTv.setText(name);
            setListen(record);

        }

        public void setListen(SearchRecordInfo record) {
            // record is captured at bind time, so the delete acts on this row's record even after
            // earlier rows were removed and positions shifted.
            deleteIv.setOnClickListener(v -> {
                DBSearchRecordHelper.getInstance().delete(record.getId());
                // remove(Object) drops the first element equal to record, and the full refresh
                // then redraws the remaining rows from the shortened list.
                mData.remove(record);
                notifyDataSetChanged();

            });
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "历史纪录");
                    StatService.onEvent(context, "open_new_search_s", "无", 1, map);
                    BrowAct.startBrow(context, SPUtils.getSearchEngineUrl(record.getRecord_str()));
                }
            });

        }
    }
}
