/*
 * Shows completed downloads in a RecyclerView with an optional multi-select mode. Each
 * CompleteInfo's own select flag holds the selection, and the bulk operations and checkbox
 * listeners read and write that flag, then refresh the list. A row tap toggles its checkbox in
 * select mode; otherwise it opens the detail screen with the stored task info. A root-view click
 * also reports the bound position to mItemClickListener through the view tag.
 */
package com.vallanex.starseed.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.starseed.R;
import com.vallanex.starseed.adapter.BtCollectAdapter;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.CompleteInfo;
import com.vallanex.starseed.ui.act.download.DlDetailAct;

import java.util.ArrayList;
import java.util.List;

public class DlCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflate;
    private List<CompleteInfo> mData;
    private Context context;
    private boolean isShow;
    public BtCollectAdapter.OnItemClickListener mItemClickListener;

    public DlCompleteAdapter(List<CompleteInfo> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Mutates the list given to the constructor in place, so a caller passing its own list as the
     * argument would clear it before copying.
     */
    public void reload(List<CompleteInfo> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_download_complete, viewGroup, false);
        ViewHolder h = new DlCompleteAdapter.ViewHolder(view);
        h.checkBox.setVisibility(View.GONE);
        // The position comes from the tag set in onBindViewHolder, so that tag must be set on
        // every bind before any click.
        view.setOnClickListener(this::onClick);
        return h;
    }

    public void onClick(View v) {
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mItemClickListener.onItemClick((int) v.getTag());
        }
    }

    /**
     * True shows the checkboxes and enables select mode; the full refresh rebinds every row with
     * the new visibility.
     */
    public void setMode(boolean b) {
        isShow = b;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (CompleteInfo bean : mData) {
            bean.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one item is selected; an empty list returns false.
     */
    public boolean isSelect() {
        for (CompleteInfo bean : mData) {
            if (bean.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * Flips each item, e.g. selections [true, false, false] become [false, true, true].
     */
    public void invertSelection() {

        for (CompleteInfo bean : mData) {
            if (bean.isSelect()) {
                bean.setSelect(false);
            } else {
                bean.setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (CompleteInfo bean : mData) {
            if (bean.isSelect()) {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the addTaskId of each selected item in list order, or an empty list when nothing is
     * selected.
     */
    public List<Integer> getTaskId(){
        List<Integer> list = new ArrayList<>();
        for (CompleteInfo bean : mData) {
            if (bean.isSelect()) {
                list.add(bean.getAddTaskId());
            }
        }
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setData(i);
        viewHolder.itemView.setTag(i);

        if (isShow) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (isShow) {
            // The listener is attached before setChecked, so a recycled holder's old listener for
            // another position is replaced first and cannot overwrite that item's flag.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mData.get(i).setSelect(isChecked);
            });
            holder.checkBox.setChecked(mData.get(i).isSelect());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView timeTv;
        TextView sizeTv;
        RelativeLayout re;
        CheckBox checkBox;
        View bv;

        public ViewHolder(View itemView) {
            super(itemView);
            re = itemView.findViewById(R.id.item_download_complete_re);
            nameTv = itemView.findViewById(R.id.item_download_complete_name_tv);
            timeTv = itemView.findViewById(R.id.item_download_complete_time_tv);
            sizeTv = itemView.findViewById(R.id.item_download_complete_size_tv);
            checkBox = itemView.findViewById(R.id.download_complete_box);
            bv = itemView.findViewById(R.id.item_download_detail_v);
        }

        public void setData(int i) {
            CompleteInfo completeInfo = mData.get(i);
            nameTv.setText(completeInfo.getFileName());
            // Strips the listed year labels from the end time so only the remaining date and time
            // text is shown.
            String time = completeInfo.getEndTime().replace("2020年", "").replace("2021年", "").replace("2022年", "");
            timeTv.setText(time);
            sizeTv.setText("大小：" + completeInfo.getFileSize());
            setListen(completeInfo);
        }

        public void setListen(CompleteInfo completeInfo) {
            re.setOnClickListener(v -> {

                // In select mode the tap only toggles the checkbox, and the bound change listener
                // then writes the new state into the item.
                if (checkBox.getVisibility() == View.VISIBLE) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }

                } else {
                    StatService.onEvent(context, "click_complete", "无", 1);
                    Intent intent = new Intent(context, DlDetailAct.class);
                    // Marks the detail screen as opened from the completed list before it starts.
                    SPUtils.putData("open_detail_type_125", "complete");
                    Bundle bundle = new Bundle();
                    // Loads the task by addTaskId with state 2 and passes it inside a Bundle under
                    // "b_data".
                    bundle.putSerializable("mAddTaskInfo", DlTaskHelper.getInstance().getDownloadInfoByIdAndState(completeInfo.getAddTaskId(), 2));
                    intent.putExtra("b_data", bundle);
                    intent.putExtra("isShowDeleteBtn", "noShow");
                    intent.putExtra("complete_id", completeInfo.getId());
                    context.startActivity(intent);
                }
            });
        }

        public void loseFocus() {
            // Enables the row only outside select mode.
            if (!isShow) {
                re.setEnabled(true);
            } else {
                re.setEnabled(false);
            }
        }
    }
}
