/*
 * Shows website entries as short labels built from name and URL, and opens the tapped URL in
 * BrowAct. An entry with an empty URL shows the extra icon and opens HistoryAct instead of a page.
 * reload refills the list given to the constructor in place.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.starseed.R;
import com.vallanex.starseed.ui.act.sideslip.HistoryAct;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BrowserStarInfo> mData;
    private Context context;
    private LayoutInflater mInflate;

    public SearchHistoryAdapter(List<BrowserStarInfo> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * The argument must be a different list from the held one, because the held list is cleared
     * before copying.
     */
    public void reload(List<BrowserStarInfo> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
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
        LinearLayout mLin;
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLin = itemView.findViewById(R.id.item_new_search_history_lin);
            nameTv = itemView.findViewById(R.id.item_new_search_history_tv);
            imageView = itemView.findViewById(R.id.item_new_search_history_iv);
        }

        public void setData(int position) {
            try {
                String url = mData.get(position).getWebsiteUrl();
                // A null URL throws here; the catch prints it, and the row keeps its earlier text
                // and listener.
                if (url.equals("")){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.GONE);
                }
                // replace removes every occurrence of the scheme, not only a leading one.
                url = url.replace("https://", "");
                url = url.replace("http://", "");
                if (url.startsWith("www.")) {
                    url = url.substring("www.".length());
                } else if (url.startsWith("m.")) {
                    url = url.substring("m.".length());
                } else if (url.startsWith("cn.")) {
                    url = url.substring("cn.".length());
                }else if (url.startsWith("wap.")) {
                    url = url.substring("wap.".length());
                }
                String title = mData.get(position).getWebsiteName() + " " + url;
                // Titles over 20 characters become the first 18 plus "..", so a label never
                // exceeds 20 characters; a title of exactly 20 stays whole.
                if (title.length() > 20) {
                    title = title.substring(0, 18) + "..";
                }
                nameTv.setText(title);
                // The listener gets the stored URL, not the shortened label, so a tap opens the
                // full address.
                setListen(mData.get(position).getWebsiteUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setListen(String url) {
            mLin.setOnClickListener(v -> {
                if (url.equals("")){
                    context.startActivity(new Intent(context, HistoryAct.class));
                }else {
                    BrowAct.startBrow(context, url);
                }
            });

        }
    }
}
