/*
 * Binds download tasks to rows of a RecyclerView list. Each row shows name, size, remaining time,
 * speed, progress and state, read from a TorrentInfo snapshot held in DlItemInfo. setData drives
 * each bind: it picks the state text and whether the task counts as running, then calls
 * setStartPauseUI to set the play toggle and, for stopped tasks, restore the progress and size
 * saved in SPUtils. It then calls setUI to fill the texts and save fresh progress, and finally
 * setListen. An edit mode switched by showCB swaps the play button for checkboxes, whose selected
 * AddTaskInfo ids collect in mCBList for callers to read through getmCBList.
 */
package com.vallanex.starseed.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.vallanex.starseed.ApplicationData;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.AddTaskInfo;
import com.vallanex.starseed.ui.act.download.DlDetailAct;
import com.vallanex.starseed.ui.dialog.HelpDialog;
import com.vallanex.starseed.ui.view.PlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.pridevex.libretorrent.core.model.data.TorrentStateCode;

/**
 * 下载， 首页 适配器
 *
 */

public class DlInfoAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row data supplied by the caller; reload clears and refills this same list object instead of
     * replacing it, so the caller's list changes too.
     */
    private final List<DlItemInfo> mData;
    private final Context context;
    private final LayoutInflater mInflate;

    public DlInfoAdapter(List<DlItemInfo> data, Context context){
        this.mData = data;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }


    /**
     * 主界面下载 状态更改
     */
    private String pStr = "";
    private boolean bChangeP = false;
    /**
     * Stores the given string, raises the flag and redraws every row through notifyDataSetChanged.
     */
    public void changeP(String p){
        pStr = p;
        bChangeP = true;
        notifyDataSetChanged();
    }

    /**
     * 编辑界面
     */
    private boolean bShowCB = false;
    private final HashMap<String, Boolean> mRefreshMap = new HashMap<>();
    /**
     * Holds the AddTaskInfo ids selected in edit mode; add is overridden to refuse an id already
     * present, so repeated check clicks or a select-all leave each id in the list once.
     */
    private final List<Integer> mCBList = new ArrayList<Integer>(){
        @Override
        public boolean add(Integer integer) {

            if (mCBList.contains(integer)){
                return false;
            }
            return super.add(integer);
        }
    };

    /**
     * Returns the live selection list itself, so ids the caller adds or removes show up as checked
     * or unchecked on the next bind.
     */
    public List<Integer> getmCBList(){
        return mCBList;
    }

    /*****
     * 展示CheckBox时，全选
     * @param isSelect 是否全选
     * */
    public void showCBCheck(boolean isSelect){
        // The selection is reset first in both cases; with isSelect true it is refilled with the
        // id of each row's task, looked up in DlTaskHelper with state 1, so select-all covers the
        // rows currently in mData.
        mCBList.clear();
        if (isSelect){
            for (DlItemInfo item : mData) {
                AddTaskInfo addTaskInfo = DlTaskHelper.getInstance().getDownloadInfoByIdAndState(item.getAddTaskInfoId(), 1);
                mCBList.add(addTaskInfo.getId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Switches edit mode; setData reads bShowCB on every bind to show checkboxes in place of the
     * play button and type label.
     */
    public void showCB(boolean bShow){
        bShowCB = bShow;
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void reload(List<DlItemInfo> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse this row's views for
        // another position while the holder is held.
        holder.setIsRecyclable(false);
        ((ViewHolder)holder).setData(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's views; setData calls setStartPauseUI before setUI so that setUI can keep the
     * text restored from saved progress.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameTv, sizeTv, speedTv, stateTv, typeTv;
        PlayView downloadIv;
        NumberProgressBar progressBar;
        RelativeLayout re;
        View bv;
        LinearLayout mHelpLin;
        ViewGroup container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.item_download_cb);
            progressBar = itemView.findViewById(R.id.item_download_detail_pb);
            re = itemView.findViewById(R.id.item_download_detail_re);
            nameTv = itemView.findViewById(R.id.item_download_detail_name_tv);
            speedTv = itemView.findViewById(R.id.item_download_detail_speed_tv);
            sizeTv = itemView.findViewById(R.id.item_download_detail_size_tv);
            downloadIv = itemView.findViewById(R.id.item_download_detail_play_iv);
            stateTv = itemView.findViewById(R.id.item_download_detail_state_tv);
            typeTv = itemView.findViewById(R.id.item_download_detail_type_tv);
            bv = itemView.findViewById(R.id.item_download_detail_v);
            mHelpLin = itemView.findViewById(R.id.fg_dw_help_lin);
            container = itemView.findViewById(R.id.express_ad_container);
        }

        @SuppressLint("SetTextI18n")
        public void setData(int position, DlItemInfo dlItemInfo) {
            int size = mData.size();
            // Only the last row hides its divider and shows the help link, which setListen wires
            // to open HelpDialog.
            if(position == size - 1){
                bv.setVisibility(View.GONE);
                mHelpLin.setVisibility(View.VISIBLE);
            }else{
                bv.setVisibility(View.VISIBLE);
                mHelpLin.setVisibility(View.GONE);
            }

            // Progress is reset to 0 on every bind so that a task without progress does not show a
            // value left from an earlier bind.
            progressBar.setReachedBarHeight(4);
            progressBar.setProgress(0);

            AddTaskInfo addTaskInfo = DlTaskHelper.getInstance().getDownloadInfoByIdAndState(dlItemInfo.getAddTaskInfoId(), 1);

            // One-element arrays serve as holders passed to setUI, which may rewrite size[0].
            int[] p ={0};
            String[] state = {""}, sizes = new String[1], times = new String[1];
            boolean startState = false;

            typeTv.setText("引擎2");
            TorrentInfo defaultInfo = (TorrentInfo)dlItemInfo.getDownloadDataInfo();
            // Without a TorrentInfo only the name, the label, an unchecked play toggle and the
            // checkbox are set; listeners are still attached so the row can be selected or opened.
            if (defaultInfo == null) {
                //引擎中没有这个任务：失效资源，只能选择删除
                stateTv.setText("失效资源");
                nameTv.setText(dlItemInfo.getFileName());
                downloadIv.setChecked(false);
                checkBox.setVisibility(bShowCB ? View.VISIBLE : View.GONE);
                checkBox.setChecked(mCBList.contains(addTaskInfo.getId()));
                setListen(addTaskInfo, dlItemInfo, position);
                return;
            }
            // A zero progress leaves p[0] at 0, which also keeps setUI from overwriting the saved
            // size and progress.
            if (defaultInfo.progress!=0) {
                p[0] = defaultInfo.progress;
            }


            // States other than these four leave the state text empty, and setUI then keeps what
            // setStartPauseUI restored.
            switch (defaultInfo.stateCode){
                case ERROR:
                    state[0] = "失效资源";
                    startState = false;
                    break;
                case UNKNOWN:
                    state[0] = "等待下载";
                    startState = false;
                    break;
                case DOWNLOADING:
                    state[0] = "下载中";
                    startState = true;
                    break;
                case DOWNLOADING_METADATA:
                    startState = true;
                    state[0] = "下载源获取中" + defaultInfo.peers + "/" + defaultInfo.totalPeers;
                    break;
            }

            // The formatted speed is stored on the item and read back through getSpeed when setUI
            // fills speedTv.
            dlItemInfo.setSpeed(Formatter.formatFileSize(context, defaultInfo.downloadSpeed) + "/s");
            sizes[0] = Formatter.formatFileSize(context, defaultInfo.totalBytes);
            times[0] = getResidueTime(defaultInfo);

            // Running means DOWNLOADING or DOWNLOADING_METADATA; this recomputed value is what
            // setStartPauseUI and the visibility code below receive.
            startState = (defaultInfo.stateCode == TorrentStateCode.DOWNLOADING
                    || defaultInfo.stateCode == TorrentStateCode.DOWNLOADING_METADATA);
            setStartPauseUI(startState, dlItemInfo, p[0], times[0]);

            if (bShowCB) {
                downloadIv.setVisibility(View.GONE);
                typeTv.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                downloadIv.setVisibility(View.VISIBLE);
                if (startState)
                    typeTv.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }

            setUI(dlItemInfo, addTaskInfo, p, state, sizes, times);
            setListen(addTaskInfo, dlItemInfo, position);

        }

        /**
         * Checks the play toggle only while the torrent is downloading or fetching metadata; a
         * null snapshot unchecks it.
         */
        void setPauseButtonState(int addTaskInfoId, Object data) {
            TorrentInfo torrentInfo = (TorrentInfo) data;
            if (torrentInfo == null) {
                downloadIv.setChecked(false);
                return;
            }
            downloadIv.setChecked(torrentInfo.stateCode == TorrentStateCode.DOWNLOADING
                    || torrentInfo.stateCode == TorrentStateCode.DOWNLOADING_METADATA);
        }

        /**
         * Fills the row's texts from the holders. A nonzero progress is saved under
         * size_and_progress plus the task id as size//progress, for example 1.5 GB//42, which
         * setStartPauseUI reads back once the task stops.
         */
        public void setUI(DlItemInfo data, AddTaskInfo addTaskInfo, int[] progress, String[] state, String[] size, String[] time){
            if (progress[0] != 0){
                SPUtils.putData("size_and_progress" + data.getAddTaskInfoId(), size[0] + "//" + progress[0]);
            }
            // A blank state (a stopped torrent outside the four handled states) keeps the 下载完成
            // text and the size that setStartPauseUI restored from the saved progress.
            if (!StringUtils.isBlank(state[0])) {
                stateTv.setText(state[0]);
            }
            // Sizes that format as blank, < 1KB or 0 B are cleared, so the size text then shows
            // only the remaining time.
            if (StringUtils.isBlank(size[0]) || size[0].equals("< 1KB") || size[0].equals("0 B")) {
                size[0] = "";
            }
            checkBox.setChecked(mCBList.contains(addTaskInfo.getId()));
            if (!StringUtils.isBlank(state[0]) || sizeTv.length() == 0) {
                sizeTv.setText(size[0] + time[0]);
            }
            nameTv.setText(data.getFileName());
            speedTv.setText(data.getSpeed());
        }

        /**
         * For a running task this shows the type label and the live progress. For a stopped task
         * it reads the saved string: 1.5 GB//100 gives progress 100, the 下载完成 state, size text 1.5
         * GB plus the remaining time, and stores 1.5 GB in the item. Nothing is restored when no
         * string was saved.
         */
        public void setStartPauseUI(boolean state, @NonNull DlItemInfo dlItemInfo, int p, String time){
            setPauseButtonState(dlItemInfo.getAddTaskInfoId(), dlItemInfo.getDownloadDataInfo());
            if (state) {
                typeTv.setVisibility(View.VISIBLE);
                progressBar.setProgress(p);
            } else {
                typeTv.setVisibility(View.GONE);
                String spString = SPUtils.getData("size_and_progress" + dlItemInfo.getAddTaskInfoId());
                if (!StringUtils.isBlank(spString)) {
                    String[] s = spString.split("//");
                    Integer now = Integer.valueOf(s[1]);
                    if (now == 100) {
                        stateTv.setText("下载完成");
                    }
                    progressBar.setProgress(now);
                    String a = s[0];
                    a = a.equals("0 B")?"":a;
                    sizeTv.setText(a + time);
                    dlItemInfo.setSize(s[0]);
                }
            }
        }

        /**
         * Replaces the row's listeners on every bind, so each one captures the task and item of
         * this bind.
         */
        public void setListen(AddTaskInfo addTaskInfo, DlItemInfo dlItemInfo, int position) {
            mHelpLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HelpDialog(context).show();
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Syncs the selection with the checkbox after the click has toggled it;
                    // Integer.valueOf makes remove drop the id by value rather than treating it as
                    // a list index.
                    if (checkBox.isChecked())
                        mCBList.add(addTaskInfo.getId());
                    else
                        mCBList.remove(Integer.valueOf(addTaskInfo.getId()));
                }
            });

            re.setOnClickListener(v->{

                // A visible checkbox means edit mode, where a tap toggles the selection; otherwise
                // the tap opens the detail screen.
                if (checkBox.getVisibility() == View.VISIBLE) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        mCBList.remove(Integer.valueOf(addTaskInfo.getId()));
                    } else {
                        checkBox.setChecked(true);
                        mCBList.add(addTaskInfo.getId());
                    }
                }else{
                    Intent intent = new Intent(context, DlDetailAct.class);
                    // The detail screen receives the task inside the b_data bundle under
                    // mAddTaskInfo, plus the isShowDeleteBtn flag; a download marker is written to
                    // SPUtils before the launch.
                    SPUtils.putData("open_detail_type_125", "download");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mAddTaskInfo", addTaskInfo);
                    intent.putExtra("b_data", bundle);
                    intent.putExtra("isShowDeleteBtn", "show");
                    context.startActivity(intent);
                }
            });

            downloadIv.setOnClickListener(v->{

                String torrentHash = addTaskInfo.getTorrentHash();
                TorrentInfo torrentInfo = (TorrentInfo) dlItemInfo.getDownloadDataInfo();
                // Both branches call pauseResumeTorrent with the task hash; only the branch for a
                // task that is not downloading catches an exception, printing it and resetting the
                // type label.
                if (torrentInfo != null && torrentInfo.stateCode == TorrentStateCode.DOWNLOADING) {
                    Log.e("downloadIv", "下载--->暂停" + addTaskInfo.getTaskId());
                    TorrentEngine.getInstance(ApplicationData.globalContext).pauseResumeTorrent(torrentHash);
                }else {
                    Log.e("downloadIv", "暂停--->下载" + addTaskInfo.getTaskId());
                    try {
                        TorrentEngine.getInstance(ApplicationData.globalContext).pauseResumeTorrent(torrentHash);
                    }catch (Exception e){
                        typeTv.setText("引擎2");
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Remaining seconds are the unreceived bytes divided by the current speed: 1000000 total
         * and 400000 received at 10000 bytes per second gives 60 s, shown as /约1分钟. A zero
         * remainder or zero speed yields an empty string.
         */
        public String getResidueTime(TorrentInfo info){
            long total = info.totalBytes;
            long current = info.receivedBytes;
            long residueS = total - current;
            String timeStr = "";
            Log.e("residue", residueS + "-" + info.downloadSpeed);
            if (residueS != 0 && info.downloadSpeed != 0) {
                long time = residueS / info.downloadSpeed;
                timeStr = secondToTime(time);
            }
            return timeStr;
        }

    }

    /**
     * Reports only the largest unit: 7300 s is 0 days and 2 hours, with 100 s left over as 1
     * minute 40 s, so the result is /约2小时; a day or more gives /大于1天. The leading slash separates
     * it from the size text it is appended to.
     */
    private String secondToTime(long second) {
        try {
            long days = second / 86400;
            second = second % 86400;
            long h = second / 3600;
            second = second % 3600;
            long m = second / 60;
            long s = second % 60;
            if ((0 < days)) {
                return "/大于1天";
            }else if ((0 < h)) {
                return "/约" + h + "小时";
            }else if((0 < m)){
                return "/约" + m + "分钟";
            }else{
                return "/约" + s + "秒钟";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Per-row data. downloadDataInfo is cast to TorrentInfo on bind, and null marks a task the
     * engine does not have; setData writes the speed back into the item and setStartPauseUI writes
     * the restored size.
     */
    public static class DlItemInfo{

        private int addTaskInfoId;
        private String fileName;
        private String size;
        private Object downloadDataInfo;
        private String speed;

        public Object getDownloadDataInfo() {
            return downloadDataInfo;
        }

        public void setDownloadDataInfo(Object downloadDataInfo) {
            this.downloadDataInfo = downloadDataInfo;
        }

        public int getAddTaskInfoId() {
            return addTaskInfoId;
        }

        public void setAddTaskInfoId(int addTaskInfoId) {
            this.addTaskInfoId = addTaskInfoId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }

}
