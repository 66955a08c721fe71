/*
 * Inflates one item_type_select row per string and, when a row is tapped, passes that row's string
 * to the callback's onResponse. Subclasses such as EngineDialogAdapter only supply the list. An
 * Exception thrown by the callback is printed and swallowed inside the click handler.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.NetWorkHelper;

import java.util.List;

/**
 * One row per string; tapping a row hands its text to the callback.
 */
public class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.ViewHolder> {
    private final List<String> mData;
    private final Context context;
    private final NetWorkHelper.INetCallBack callBack;

    public ItemSelectAdapter(Context context, List<String> data, NetWorkHelper.INetCallBack callBack) {
        this.context = context;
        this.mData = data;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String text = mData.get(position);
        holder.nameTv.setText(text);
        // The row text is captured at bind time, so a recycled row reports the string it currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            try {
                callBack.onResponse(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_type_select_tv);
        }
    }
}
