/*
 * Shows history entries as rows inflated from item_history_act, with the site name above the URL,
 * and opens the URL in BrowAct on tap. reload swaps in new entries by rewriting the list passed to
 * the constructor, in place, and then redraws every row.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.starseed.R;

import java.util.List;

/**
 * Browser history in HistoryAct: title and site per row; a tap opens the site.
 */
public class HistoryActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BrowserStarInfo> mData;
    private Context context;

    public HistoryActAdapter(List<BrowserStarInfo> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    /**
     * Clears and refills the same list object instead of replacing the reference, so the caller's
     * list also changes. If data is that very list, clear empties it before addAll and the adapter
     * ends up with no rows.
     */
    public void reload(List<BrowserStarInfo> data) {
        mData.clear();
        mData.addAll(data);
        // A full refresh is used because the new list can differ anywhere; no per-item change is
        // computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_act, parent, false);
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

        TextView nameTv, urlTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_history_act_name_tv);
            urlTv = itemView.findViewById(R.id.item_history_act_url_tv);
        }

        public void setData(int position) {
            BrowserStarInfo info = mData.get(position);
            nameTv.setText(info.getWebsiteName());
            urlTv.setText(info.getWebsiteUrl());
            // The listener is set per bind and captures this row's entry, so a recycled row opens
            // the URL it displays.
            itemView.setOnClickListener(v -> BrowAct.startBrow(context, info.getWebsiteUrl()));
        }
    }
}
