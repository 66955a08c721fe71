/*
 * Shows a list of strings, one Button per row, in a RecyclerView. reload refills the list given to
 * the constructor, and each bind sets the button text from the current contents and installs a
 * click listener.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.starseed.R;

import java.util.List;

public class SearchEngineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller: reload changes this same instance, so the caller's reference sees
     * the new contents.
     */
    private List<String> mData;
    private Context context;
    private LayoutInflater mInflate;

    public SearchEngineAdapter(List<String> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * The held list must be mutable, and the argument must be a different list, because the held
     * one is cleared before copying.
     */
    public void reload(List<String> mData){
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_engine, parent, false);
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

        Button nameBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameBtn = itemView.findViewById(R.id.item_new_search_engine_tv);
        }

        public void setData(int position) {
            // Any exception while binding is printed and swallowed, and the button keeps its
            // previous text and listener.
            try {
                nameBtn.setText(mData.get(position));
                setListen(mData.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setListen(String name) {
            nameBtn.setOnClickListener(v -> {

            });
        }
    }
}
