/*
 * Binds a list of site entries to grid cells inflated from item_new_search. Each cell shows the
 * site name and a badge of at most two characters cut from that name. A tap logs a statistics
 * event carrying the name and opens the site's URL in BrowAct. The list given to the constructor
 * is kept by reference, so getItemCount and setData read its current contents on every call.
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
import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.starseed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Navigation grid of SearchAct: the server's sites, a two-char badge and the name; a tap opens the site.
 */
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BrowserStarInfo> mData;
    private Context context;

    public GridAdapter(Context context, List<BrowserStarInfo> mData) {
        this.context = context;
        this.mData = mData;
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
            BrowserStarInfo site = mData.get(position);
            // A null name becomes the empty string, so the text view, the badge and the event map
            // never receive null; the badge is then empty too.
            String name = site.getWebsiteName() == null ? "" : site.getWebsiteName();
            nameTv.setText(name);
            // Upper- and lower-case "BT" are stripped before the badge is cut, so "BTSite" gives
            // "Si" and "ABC" gives "AB". Math.min keeps substring in range for short names: "X"
            // gives "X" and "" gives "".
            String badge = name.replace("BT", "").replace("bt", "");
            imgTv.setText(badge.substring(0, Math.min(2, badge.length())));
            // The listener is replaced on every bind and captures this bind's name and site, so a
            // recycled cell always opens the entry it currently shows.
            linearLayout.setOnClickListener(v -> {
                Map<String, String> map = new HashMap<>();
                map.put("type", name);
                // The event is sent with id search_navigation_15, label "无", count 1 and the site
                // name under the key "type".
                StatService.onEvent(context, "search_navigation_15", "无", 1, map);
                BrowAct.startBrow(context, site.getWebsiteUrl());
            });
        }
    }
}
