/*
 * Shows a list of TorrentData entries as a checklist and reports the user's choices back to the
 * caller. The selection lives in each entry's bCheck flag. Row taps, the checkbox and selectState
 * write that flag, and getDeselectIndexs and getSelectedSizes read it back, so they reflect edits
 * made in the list. The type string only decides whether sizes are shown.
 */
package com.vallanex.starseed.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.starseed.ApplicationData;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.model.TorrentData;

import java.util.ArrayList;
import java.util.List;

public class PopTorrentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TorrentData> mData;
    private Context context;
    private LayoutInflater mInflate;
    private String type;

    public PopTorrentInfoAdapter(List<TorrentData> mData, Context context, String type) {
        this.mData = mData;
        this.context = context;
        this.type = type;
        // An empty list still builds the adapter, with zero rows, after a toast is shown.
        if (mData.size() == 0) {
            ToastUtil.showToast(context, "该资源不包含可下载资源");
        }
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Returns each unchecked entry's getPosition() value, not its index in mData. With entries at
     * positions 0, 1 and 2 where only 1 is unchecked, the result is [1]. When no entry is
     * unchecked, the result is an empty array.
     */
    public int[] getDeselectIndexs() {
        List<Integer> integers = new ArrayList<>();
        for (TorrentData t : mData) {
            if (!t.isbCheck()) {
                integers.add(t.getPosition());
            }
        }

        int[] resultArr = new int[integers.size()];
        int index = 0;
        for (int r : integers) {
            resultArr[index] = r;
            index++;
        }
        return resultArr;
    }

    /**
     * Collects getSize() of the checked entries, in list order.
     */
    public long[] getSelectedSizes() {
        List<Long> sizes = new ArrayList<>();
        for (TorrentData t : mData) {
            if (t.isbCheck()) {
                sizes.add(t.getSize());
            }
        }
        long[] resultArr = new long[sizes.size()];
        int index = 0;
        for (long r : sizes) {
            resultArr[index] = r;
            index++;
        }
        return resultArr;
    }

    /**
     * Only the exact label 全选 checks every entry; any other string clears every entry. The full
     * refresh then redraws all checkboxes from the new flags.
     */
    public void selectState(String str) {
        if (str.equals("全选")) {
            for (TorrentData td : mData) {
                td.setbCheck(true);
            }
        } else {
            for (TorrentData td : mData) {
                td.setbCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_torrent_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
        viewHolder.setListen(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv, sizeTv;
        CheckBox radioButton;
        LinearLayout mAll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_torrent_name_tv);
            sizeTv = itemView.findViewById(R.id.item_torrent_size_tv);
            radioButton = itemView.findViewById(R.id.item_torrent_check_rb);
            mAll = itemView.findViewById(R.id.item_torrent_info_lin);
        }

        public void setData(int position) {
            TorrentData item = mData.get(position);
            nameTv.setText(item.getName());
            // Types starting with ftp, http (which also matches https) or ed2k show no size; other
            // types show getSize() formatted by the platform Formatter.
            if (type.startsWith("ftp") || type.startsWith("http") || type.startsWith("ed2k")) {
                sizeTv.setText("");
            } else {
                sizeTv.setText(getMB(item.getSize()));
            }
            radioButton.setChecked(item.isbCheck());
        }

        //格式化文件大小
        private String getMB(long downS) {
            return Formatter.formatFileSize(ApplicationData.globalContext, downS);
        }

        /**
         * item is captured at bind time, so both listeners write to the entry this row was bound
         * to. A tap on the checkbox copies its already toggled state. A tap elsewhere on the row
         * toggles the checkbox and then copies it, which keeps view and data in step without a
         * refresh.
         */
        public void setListen(int position) {
            TorrentData item = mData.get(position);
            radioButton.setOnClickListener(v -> item.setbCheck(radioButton.isChecked()));
            mAll.setOnClickListener(v -> {
                radioButton.setChecked(!radioButton.isChecked());
                item.setbCheck(radioButton.isChecked());
            });

        }
    }
}
