package com.vallanex.starseed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.starseed.R;
import com.vallanex.starseed.model.BtCollect;

import java.io.File;
import java.util.List;

/**
 * 收藏列表适配器
 */
public class BtCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BtCollect> mData;
    private Context context;
    private boolean isShow;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BtCollectAdapter(Context context, List<BtCollect> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void reload(List<BtCollect> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void setMode(boolean b) {
        isShow = b;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (BtCollect bean : mData) {
            bean.setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void invertSelection() {
        for (BtCollect bean : mData) {
            bean.setSelect(!bean.isSelect());
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (BtCollect bean : mData) {
            bean.setSelect(false);
        }
        notifyDataSetChanged();
    }

    public boolean isSelect() {
        for (BtCollect bean : mData) {
            if (bean.isSelect()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BtCollect bean = mData.get(i);
        holder.nameTv.setText(new File(bean.getPath()).getName());
        holder.remarkTv.setText(bean.getRemark());
        holder.timeTv.setText(bean.getTime());
        holder.checkBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isSelect());
        holder.checkBox.setOnClickListener(v -> bean.setSelect(holder.checkBox.isChecked()));
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView remarkTv;
        TextView timeTv;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_collect_name_tv);
            remarkTv = itemView.findViewById(R.id.item_collect_remark_tv);
            timeTv = itemView.findViewById(R.id.item_collect_time_tv);
            checkBox = itemView.findViewById(R.id.item_collect_cb);
        }
    }
}
