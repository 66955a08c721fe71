/*
 * Shows finished downloads in a RecyclerView, with one item_complete row per DownloadInfo and rows
 * grouped under day headings taken from each item's update time. The adapter keeps its own copy of
 * the list. reload swaps the contents, forgets the headings and redraws every row. Each bind goes
 * through ViewHolder.setData, which fills the row's text, uses the shared heading map to decide
 * whether this row shows its day heading, and wires the row, copy and play actions.
 */
package com.vallanex.sniffing.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.ui.ImgDetailAct;
import com.vallanex.sniffing.ui.PlayAct;
import com.vallanex.sniffing.ui.PlayDetailAct;
import com.vallanex.sniffing.utils.DataParseTools;
import com.vallanex.starseed.common.utils.DateUtils;
import com.vallanex.sniffing.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.pridevex.libretorrent.ui.detailtorrent.DetailTorrentActivity;

public class CompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Filled by copying the caller's list in the constructor and in reload, so later changes to
     * the caller's list do not appear until reload is called.
     */
    private List<DownloadInfo> mData = new ArrayList<>();
    /**
     * Day headings since the last reload, each with the lowest position bound for that day. A
     * heading is visible only on that row.
     */
    private Map<String, Integer> mYMData = new HashMap<>();

    public CompleteAdapter(Context context,List<DownloadInfo> data){
        this.mContext = context;
        mData.addAll(data);
    }

    /**
     * Clearing the heading map matters here: positions left over from the old list could otherwise
     * hide the heading on a row that now starts a day.
     */
    public void reload(List<DownloadInfo> data){
        mData.clear();
        mData.addAll(data);
        mYMData.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete,parent,false);
        return new ViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView nameTv;
        TextView typeTv;
        TextView sizeTv;
        TextView timeTv;
        LinearLayout mMenuLin;
        TextView mPlayTv;
        TextView item_complete_title;
        LinearLayout item_download_copy_lin;
        LinearLayout item_download_play_lin;
        LinearLayout item_download_redownload_lin;
        RelativeLayout mRl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.downloadingItemTitle);
            item_complete_title = itemView.findViewById(R.id.item_complete_title);
            typeTv = itemView.findViewById(R.id.downloadingItemVideoType);
            sizeTv = itemView.findViewById(R.id.downloadingItemDownloadedSize);
            timeTv = itemView.findViewById(R.id.downloadingItemDownloadInfo);
            mMenuLin = itemView.findViewById(R.id.item_download_menu_lin);
            mPlayTv = itemView.findViewById(R.id.item_download_play_tv);
            item_download_copy_lin = itemView.findViewById(R.id.item_download_copy_lin);
            item_download_play_lin = itemView.findViewById(R.id.item_download_play_lin);
            item_download_redownload_lin = itemView.findViewById(R.id.item_download_redownload_lin);
            mRl = itemView.findViewById(R.id.item_downloading_rl);
            // Completed rows never offer the redownload action, so it is hidden once when the
            // holder is created rather than on each bind.
            item_download_redownload_lin.setVisibility(View.GONE);

        }

        public void setData(int position){
            DownloadInfo info = mData.get(position);
            mPlayTv.setText("本地播放");
            nameTv.setText(TextUtils.isEmpty(info.getSourcePageTitle())?info.getFileName():info.getSourcePageTitle());
            // An m3u8 extension is shown as MP4, and any other extension is shown upper-cased, so
            // "mkv" becomes "MKV".
            String type = info.getFileExtension();
            if(type.toLowerCase(Locale.ROOT).equals("m3u8")){
                type = "MP4";
            }
            typeTv.setText(type.toUpperCase(Locale.ROOT));
            long totalLen = info.getFileSize();
            // For M3U8 tasks the size shown is the downloaded total rather than getFileSize.
            if(info.isM3U8()){
                totalLen = info.getTotalDownloaded();
            }
            sizeTv.setText(FileUtil.getFormatedFileSize(totalLen));
            try{
                String timeTotal = info.getUpdateTime();
                // The update time is split at the 日 marker: the part up to and including it
                // becomes the day heading, and the next part, trimmed, is the time shown in the
                // row. A value with no marker has no arr[1], and the catch below then leaves the
                // heading and time views as they were.
                String[] arr = timeTotal.split("日");
                String ym = arr[0] + "日";
                String timeS = arr[1].trim();
                timeTv.setText(timeS);
                // If today's full time string contains this day part, the heading becomes the
                // fixed today label, and that label is also the key used in mYMData.
                if(DateUtils.getFullTodayTime().contains(ym)){
                    ym = "今天";
                }
                // Example: rows 0 and 1 share a day and row 2 starts another. Binding 0 finds no
                // key, so it shows the heading and stores 0. Binding 1 finds 0 < 1 and hides its
                // heading. Binding 2 shows its own heading. Rebinding row 0 later finds 0 < 0
                // false, so it keeps its heading and stores 0 again.
                if(mYMData.containsKey(ym) && mYMData.get(ym) < position){
                    item_complete_title.setVisibility(View.GONE);
                }else {
                    item_complete_title.setVisibility(View.VISIBLE);
                    item_complete_title.setText(ym);
                    mYMData.put(ym, position);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task id is read from mData by position when the click happens, while the
                    // type checks use the info captured at bind time.
                    String taskId = mData.get(position).getTaskId();
                    if(info.isImg()){
                        ImgDetailAct.startAct(mContext,taskId);
                    }else if(info.isBt()){
                        // Torrent rows open the torrent detail screen and pass the torrent's id
                        // under the "torrent_id" extra.
                        Intent intent = new Intent(mContext, DetailTorrentActivity.class);
                        intent.putExtra("torrent_id", info.getBtData().torrentId);
                        mContext.startActivity(intent);
                    }else {
                        PlayDetailAct.startAct(mContext,taskId);
                    }
                }
            });
            item_download_copy_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the item's URL as plain text. The confirmation toast is shown
                        // before the clip is set, and any failure is only printed.
                        ClipData clip = ClipData.newPlainText("Label", info.getUrl());
                        Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
                        cm.setPrimaryClip(clip);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            item_download_play_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // DataParseTools works out the play URL from the task. A failure there or
                        // in starting PlayAct is printed, and the click does nothing more.
                        String url = DataParseTools.getUrlByTaskInfo(info);
                        PlayAct.startAct(mContext,url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
