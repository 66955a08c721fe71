/*
 * Lists website entries as rows with a short text badge and the site name, and opens a site's URL
 * in BrowAct when its row is tapped. The adapter keeps the list it was built with, and reload
 * refills that same list, so setData reads the current contents on every bind.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.sniffing.bean.NewWebSite;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.starseed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewWebSite> mData;
    private Context context;
    private LayoutInflater mInflate;

    public SearchDataAdapter(List<NewWebSite> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Copies into the held list instead of replacing it, so that list must be mutable. The
     * argument must also be a different list, because the held one is cleared before copying.
     */
    public void reload(List<NewWebSite> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_search, parent, false);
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

        TextView imgTv, nameTv;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.item_new_search_lin);
            imgTv = itemView.findViewById(R.id.item_new_search_img_tv);
            nameTv = itemView.findViewById(R.id.item_new_search_name_tv);
        }

        public void setData(int position) {
            NewWebSite newWebSite = mData.get(position);
            String name = newWebSite.getWebsite_name();
            if (name == null) {
                // A recycled row must not keep the previous site's text and click.
                nameTv.setText("");
                imgTv.setText("");
                linearLayout.setOnClickListener(null);
                return;
            }
            nameTv.setText(name);
            // The badge drops every "BT" and "bt" and keeps at most two characters: "btSeek"
            // becomes "Seek" and then "Se", "A" stays "A", and "BT" alone leaves an empty badge.
            String badge = name.replace("BT", "");
            badge = badge.replace("bt", "");
            badge = badge.substring(0, Math.min(2, badge.length()));
            imgTv.setText(badge);
            setListen(newWebSite);

        }

        public void setListen(NewWebSite newWebSite) {
            // This event is sent when a row is bound, not when it is tapped, so rebinding a row
            // that scrolls back into view sends it again.
            Map<String, String> map = new HashMap<>();
            map.put("type", "网址导航");
            StatService.onEvent(context, "open_new_search_s", "无", 1, map);
            linearLayout.setOnClickListener(v -> {
                // The tap event records the site's name under the type key.
                Map<String, String> map1 = new HashMap<>();
                map1.put("type", newWebSite.getWebsite_name());
                StatService.onEvent(context, "search_navigation_15", "无", 1, map1);
                BrowAct.startBrow(context, newWebSite.getUrl());
            });

        }
    }
}
