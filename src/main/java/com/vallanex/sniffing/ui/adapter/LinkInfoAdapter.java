/*
 * Binds a list of sniffed VideoInfo entries into RecyclerView rows, each with download, play and
 * copy-link actions. reload refills the very list passed to the constructor, so the adapter and
 * its caller share one list. The download action shows a brief loading dialog and posts a
 * MessageEvent that carries a Runnable, so the subscriber for "isThroughCallDialog" decides when
 * the task is queued. That Runnable checks DbReportHelper and SPUtils, then hands the item to
 * DownloadInit.downloadManager and runs the constructor's callback. Play sends m3u8 items to
 * ClingUtils and every other format to PlayAct.
 */
package com.vallanex.sniffing.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.DbReportHelper;
import com.vallanex.sniffing.ui.PlayAct;
import com.vallanex.starseed.ui.dialog.LoadDialog;
import com.vallanex.starseed.common.utils.BaiduMTJUtils;
import com.vallanex.sniffing.utils.ClingUtils;
import com.vallanex.sniffing.utils.FileUtil;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.TimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 分析链接的数据列表适配器
 */
public class LinkInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; reload clears and refills this same object, so it must
     * be mutable.
     */
    private final List<VideoInfo> mData;

    private final Context context;

    /**
     * Run from the download Runnable once a task has been added, so it must be non-null whenever a
     * download passes both checks.
     */
    private Runnable onTaskAdded;

    public LinkInfoAdapter(List<VideoInfo> list, Context context, Runnable callBack) {
        mData = list;
        this.context = context;
        onTaskAdded = callBack;
    }

    /**
     * Clears before addAll, so passing mData itself leaves the list empty; notifyDataSetChanged
     * then redraws every row.
     */
    public void reload(List<VideoInfo> list) {
        this.mData.clear();
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_link_info, viewGroup, false);
        return new LinkInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((LinkInfoAdapter.ViewHolder) viewHolder).setData(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Non-static inner class so it can read the adapter's mData and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder and reused each time RecyclerView recycles it for another
         * position.
         */
        private TextView mNameTv, mSizeTv, mTimeTv, mPlayTv, mDownloadTv, mVideoType, mCopyLink;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mNameTv = itemView.findViewById(R.id.item_link_info_name_tv);
            mSizeTv = itemView.findViewById(R.id.item_link_info_size_tv);
            mTimeTv = itemView.findViewById(R.id.item_link_info_time_tv);
            mPlayTv = itemView.findViewById(R.id.item_link_info_play_tv);
            mDownloadTv = itemView.findViewById(R.id.item_link_info_download_tv);
            mVideoType = itemView.findViewById(R.id.downloadingItemVideoType);
            mCopyLink = itemView.findViewById(R.id.item_link_info_copy_tv);
        }

        /**
         * Rebuilds the row from mData at position and replaces all three click listeners, so a
         * recycled holder does not keep the previous item's handlers.
         */
        public void setData(final int position) {

            final VideoInfo videoInfo = mData.get(position);
            String formatName = videoInfo.getVideoFormat().getName();
            // A null or blank format becomes 未知, so the name suffix and the m3u8 checks below
            // always get a non-null value.
            if (StringUtils.isBlank(formatName)) {
                formatName = "未知";
            }
            final String finalFormatName = formatName;

            //设置名称
            String name;
            // Prefers the source page title over the file name; e.g. title "abc" with format "mp4"
            // gives "abc.mp4".
            if (TextUtils.isEmpty(videoInfo.getSourcePageTitle())) {
                name = videoInfo.getFileName() + "." + finalFormatName;
            } else {
                name = videoInfo.getSourcePageTitle() + "." + finalFormatName;
            }
            if (mData.size() > 0) {
                // Adds a 1-based index, e.g. position 0 turns "abc.mp4" into "视频1：abc.mp4".
                name = "视频" + (position + 1) + "：" + name;
            }
            mNameTv.setText(name);
            mVideoType.setText("MP4");

            //设置时长和大小
            if ("m3u8".equals(formatName)) {
                // Only m3u8 items get a formatted duration (cast to int) with size 未知; every other
                // format shows its byte size with time 未知.
                mTimeTv.setText("时间：" + TimeUtil.formatTime((int) videoInfo.getDuration()));
                mSizeTv.setText("大小：未知");
            } else {
                mTimeTv.setText("时间：未知");
                mSizeTv.setText("大小：" + FileUtil.getFormatedFileSize(videoInfo.getSize()));
            }

            mDownloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity for runOnUiThread here and an AppCompatActivity
                    // for the MessageDialog calls below. The dialog stays up about 600 ms and is
                    // dismissed on the UI thread; it does not wait for the task.
                    final LoadDialog dialog = new LoadDialog(context);
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }).start();
                    // Built here but not run here. Order: report list first, then
                    // SPUtils.isWWState; either hit shows a message and stops. Only when both pass
                    // are the stats recorded, the task added and onTaskAdded run.
                    Runnable addTask = new Runnable() {
                        @Override
                        public void run() {
                            if(DbReportHelper.urlExists(videoInfo.getUrl())){
                                MessageDialog.show((AppCompatActivity) context, "提示", "该资源被多人举报，净网管控中，如需申请解封，请联系人工审核");
                                return;
                            }
                            if(SPUtils.isWWState()){
                                MessageDialog.show((AppCompatActivity) context, "提示", "您的网络环境异常，星速不支持下载外网信息，请您自觉遵守网络法律法规，关闭网络代理，重启app后使用");
                                return;
                            }
                            BaiduMTJUtils.add(context, "use_md", "网页下载");
                            BaiduMTJUtils.add(context, "download_wite", "sc-" + videoInfo.getSourcePageUrl());
                            //添加下载任务
                            DownloadInit.downloadManager.addTask(context, videoInfo);
                            onTaskAdded.run();
                        }
                    };
                    // Saved under current_name before the event is posted, so it is stored even if
                    // the task is later refused.
                    final String sourcePageTitle = videoInfo.getSourcePageTitle();
                    if(StringUtils.isNotBlank(sourcePageTitle))
                        SPUtils.putData("current_name", sourcePageTitle);
                    // addTask is referenced only in this event, so if no subscriber runs it, no
                    // download is queued.
                    MessageEvent messageEvent = new MessageEvent("isThroughCallDialog", addTask);
                    EventBus.getDefault().post(messageEvent);
                }
            });

            mPlayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the normalized format name, so an item with a blank format goes to
                    // PlayAct.
                    if ("m3u8".equals(finalFormatName)) {
                        Log.e("testKey","1");
                        ClingUtils.startM3U8Play(context, videoInfo.getUrl());
                    } else {
                        PlayAct.startAct(context, videoInfo.getUrl());
                    }
                }
            });


            mCopyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Any exception from the clipboard calls is caught and printed.
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("Label", videoInfo.getUrl());
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        myClipboard.setPrimaryClip(myClip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
