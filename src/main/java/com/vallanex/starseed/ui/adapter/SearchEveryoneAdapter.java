/*
 * Lists search terms, and a tap on one opens a Baidu mobile search for that term in BrowserAct.
 * The list given to the constructor is kept and refilled by reload. Each bind attaches a listener
 * that captures that row's term.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.starseed.R;
import com.vallanex.starseed.ui.act.sideslip.BrowserAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEveryoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mData;
    private Context context;
    private LayoutInflater mInflate;

    public SearchEveryoneAdapter(List<String> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Refills the held list in place, so it must be mutable; the argument must be a different
     * list, because the held one is cleared before copying.
     */
    public void reload(List<String> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_search_name, parent, false);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_new_search_everyone_tv);
        }

        public void setData(int position) {
            // The term is captured on each bind, so a recycled row's listener is replaced with one
            // for its new term.
            String name = mData.get(position);
            nameTv.setText(name);
            setListen(name);

        }

        /**
         * The term is URL-encoded after the word parameter, and it is also passed as the title
         * argument.
         */
        public void setListen(String name) {
            nameTv.setOnClickListener(v -> {
                // The open_new_search_s event is logged on each tap, and its type value marks this
                // list as the source.
                Map<String, String> map = new HashMap<>();
                map.put("type", "大家都在搜");
                StatService.onEvent(context, "open_new_search_s", "无", 1, map);
                // Uri.encode escapes spaces and non-ASCII characters, so a term such as "a b"
                // becomes "a%20b" in the query.
                BrowserAct.startBrowser(context, "https://m.baidu.com/s?from=2001a&bd_page_type=1&word="+Uri.encode(name), name);
            });

        }
    }
}
