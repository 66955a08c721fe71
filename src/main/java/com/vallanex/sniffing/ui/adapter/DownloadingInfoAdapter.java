/*
 * Drives a ListView of downloads still in progress, with one item_downloading row per
 * DownloadInfo, covering both torrent tasks and the app's own download tasks. getView reuses rows
 * through a tagged ViewHolder and fills in the title, type, size and progress. It then hands off
 * to setDownloadState for the pause/play toggle, to downloadStateView for the status line and to
 * listener for the click actions. Torrent rows take their state from the TorrentInfo in getBtData
 * and are paused or resumed through TorrentEngine. Other rows are driven by their status string
 * and DownloadInit.downloadManager, and a pause on them is also saved through DBDownloadHelper.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.DownloadInfo;
import com.vallanex.sniffing.db.table.DBDownloadHelper;
import com.vallanex.sniffing.ui.ImgDetailAct;
import com.vallanex.sniffing.ui.PlayDetailAct;
import com.vallanex.starseed.ui.view.PlayView;
import com.vallanex.sniffing.utils.FileUtil;
import com.vallanex.starseed.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.pridevex.libretorrent.core.model.data.TorrentStateCode;
import org.pridevex.libretorrent.ui.detailtorrent.DetailTorrentActivity;

public class DownloadingInfoAdapter extends BaseAdapter {

  private LayoutInflater mInflater;
  private Context context;

  /**
   * Holds the list passed to the constructor itself, not a copy, so reload clears and refills the
   * caller's list as well.
   */
  List<DownloadInfo> mData = new ArrayList<>();

  public DownloadingInfoAdapter(Context context, List<DownloadInfo> data) {
    mInflater = LayoutInflater.from(context);
    this.context = context;
    this.mData = data;
  }

  public void reload(List<DownloadInfo> data){
    mData.clear();
    mData.addAll(data);
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public Object getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the item's hashCode, so they depend on whatever DownloadInfo.hashCode is based
    // on.
    return mData.get(position).hashCode();
  }

  private static class ViewHolder {

    TextView downloadingItemTitle;
    RelativeLayout mRl;
    TextView downloadingItemVideoType;
    NumberProgressBar mPb;
    TextView downloadingItemDownloadedSize;
    TextView downloadingItemDownloadInfo;
    PlayView mDownloadBtn;
    LinearLayout item_download_copy_lin;
    LinearLayout item_download_redownload_lin;
    LinearLayout mMenuLin;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A null convertView means there is no row to reuse, so one is inflated, its views are looked
    // up once and the holder is kept in its tag. A reused row gets its holder back from the tag.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_downloading, null);
      viewHolder.downloadingItemTitle = convertView
              .findViewById(R.id.downloadingItemTitle);
      viewHolder.mRl = convertView.findViewById(R.id.item_downloading_rl);
      viewHolder.downloadingItemVideoType = convertView
              .findViewById(R.id.downloadingItemVideoType);
      viewHolder.mPb = convertView
              .findViewById(R.id.item_download_detail_pb);
      viewHolder.downloadingItemDownloadedSize = convertView
              .findViewById(R.id.downloadingItemDownloadedSize);
      viewHolder.downloadingItemDownloadInfo = convertView
              .findViewById(R.id.downloadingItemDownloadInfo);
      viewHolder.mDownloadBtn = convertView.findViewById(R.id.item_pause_btn);
      viewHolder.item_download_copy_lin = convertView.findViewById(R.id.item_download_copy_lin);
      viewHolder.item_download_redownload_lin = convertView.findViewById(R.id.item_download_redownload_lin);
      viewHolder.mMenuLin = convertView.findViewById(R.id.item_download_menu_lin);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    DownloadInfo downloadInfo = mData.get(position);
    // A null entry returns the row unchanged, still showing the texts and listeners of whatever it
    // showed before.
    if (downloadInfo == null) {
      return convertView;
    }
    setDownloadState(downloadInfo,viewHolder.mDownloadBtn);

    String fileType = downloadInfo.getFileExtension();
    // The title is the source page title when it has text, else the file name, with "." and the
    // extension appended in both cases, so "clip" and "mp4" give "clip.mp4".
    viewHolder.downloadingItemTitle.setText(TextUtils.isEmpty(downloadInfo.getSourcePageTitle())?(downloadInfo.getFileName() +"."+ fileType):(downloadInfo.getSourcePageTitle() +"."+ fileType));
    // This check runs after the title is built, so the title keeps "m3u8" while the type label
    // shows MP4.
    if(fileType.toLowerCase(Locale.ROOT).equals("m3u8")){
      fileType = "MP4";
    }
    viewHolder.downloadingItemVideoType.setText(fileType.toUpperCase(Locale.ROOT));

    long downloadedLength = downloadInfo.getTotalDownloaded();
    long totalLength = downloadInfo.getFileSize();
    String downloadText = "";
    // M3U8 tasks show the downloaded amount as it is. For other tasks it is capped at the file
    // size, so 120 downloaded of 100 shows as 100 of 100.
    if(downloadInfo.isM3U8()){
      downloadText += FileUtil.getFormatedFileSize(downloadedLength);
    }else {
      downloadText += FileUtil.getFormatedFileSize(downloadedLength>totalLength?totalLength:downloadedLength);
    }
    downloadText += "/" + FileUtil.getFormatedFileSize(totalLength);

    viewHolder.downloadingItemDownloadedSize.setText(downloadText);
    //下载进度
    viewHolder.mPb.setProgress(downloadInfo.getProgress());
    // The status text and listeners are set on every bind, because a reused row still carries
    // those of the item it showed before.
    downloadStateView(viewHolder,downloadInfo);
    listener(viewHolder,downloadInfo);
    return convertView;
  }

  /**
   * Checked means the row is shown as running. Torrent rows count as running only in DOWNLOADING
   * or DOWNLOADING_METADATA, and with no TorrentInfo they show as stopped. Other rows are running
   * in every status except "pause".
   */
  public void setDownloadState(DownloadInfo downloadInfo, PlayView playView) {
    if(downloadInfo.getVideoType().equals("bt")){
      TorrentInfo torrentInfo = downloadInfo.getBtData();
      if(torrentInfo ==null){
        playView.setChecked(false);
        return;
      }
      if(torrentInfo.stateCode == TorrentStateCode.DOWNLOADING||torrentInfo.stateCode == TorrentStateCode.DOWNLOADING_METADATA){
        playView.setChecked(true);
      }else {
        playView.setChecked(false);
      }
    }else {
      if(downloadInfo.getStatus().equals("pause")){
        playView.setChecked(false);
      }else {
        playView.setChecked(true);
      }
    }
  }

  public void listener(final ViewHolder holder, final DownloadInfo downloadInfo){
      holder.mDownloadBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Torrent rows always go through pauseResumeTorrent with the torrent's id. Only the call
          // made outside the DOWNLOADING state has its exceptions caught.
          if(downloadInfo.getVideoType().equals("bt")){
            TorrentInfo torrentInfo = downloadInfo.getBtData();
            if(torrentInfo.stateCode == TorrentStateCode.DOWNLOADING){
              TorrentEngine.getInstance(context).pauseResumeTorrent(torrentInfo.torrentId);
            }else {
              try{
                TorrentEngine.getInstance(context).pauseResumeTorrent(torrentInfo.torrentId);
              }catch (Exception e){
                e.printStackTrace();
              }
            }

          }else {
            // Other rows follow the button's checked state. Checked re-queues the task with status
            // "loading". Unchecked marks it "pause", saves that to the database and only then
            // cancels the running task.
            if (holder.mDownloadBtn.isChecked()) {
              downloadInfo.setStatus("loading");
              DownloadInit.downloadManager.addTask(downloadInfo);
            } else {
              downloadInfo.setStatus("pause");
              DBDownloadHelper.getInstance().addOrUpdate(downloadInfo);
              DownloadInit.downloadManager.cancelTask(downloadInfo.getTaskId());
            }
          }
        }
      });
    holder.mRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens a detail screen by the kind of task: images by task id, torrents through the
        // "torrent_id" extra, and everything else in the play detail screen by task id.
        String taskId = downloadInfo.getTaskId();
        if(downloadInfo.isImg()){
          ImgDetailAct.startAct(context,taskId);
        }else if(downloadInfo.isBt()){
          Intent intent = new Intent(context, DetailTorrentActivity.class);
          intent.putExtra("torrent_id", downloadInfo.getBtData().torrentId);
          context.startActivity(intent);
        }else {
          PlayDetailAct.startAct(context,taskId);
        }
      }
    });
    holder.item_download_copy_lin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try{
          ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("Label", downloadInfo.getUrl());
          Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
          cm.setPrimaryClip(clip);
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
    // Redownload hides its own button, shows a start notice and re-queues the task with status
    // "loading".
    holder.item_download_redownload_lin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        v.setVisibility(View.GONE);
        ToastUtil.showToast(context,"开始下载");
        downloadInfo.setStatus("loading");
        DownloadInit.downloadManager.addTask(downloadInfo);
      }
    });

  }

  /**
   * Fills the status line under the progress bar. Torrent rows use the torrent state, and other
   * rows use the status string.
   */
  public void downloadStateView(final ViewHolder holder, DownloadInfo downloadInfo) {
    if(downloadInfo.getVideoType().equals("bt")){
      TorrentInfo torrentInfo = downloadInfo.getBtData();
      String str = "";
      // The switch on the state name covers four states. Any other state leaves str empty, which
      // clears the line.
      switch (torrentInfo.stateCode.name()){
        case "DOWNLOADING":
          str = FileUtil.getFormatedFileSize(downloadInfo.getCurrentSpeed()) + "/s";
          break;
        case "DOWNLOADING_METADATA":
          // While metadata is being fetched, the line shows connected peers over total peers, such
          // as 3/10.
          str = "下载源获取中" + torrentInfo.peers +"/"+ torrentInfo.totalPeers;
          break;
        case "ERROR":
          str = "失效资源";
          break;
        case "UNKNOWN":
          str = "等待下载";
          break;
      }
      holder.downloadingItemDownloadInfo.setText(str);
    }else {
      // The non-torrent status checks are separate ifs after a "--" default, so a status that
      // matches none of them keeps "--".
      holder.downloadingItemDownloadInfo.setText("--");
      if ("ready".equals(downloadInfo.getStatus())) {
        holder.downloadingItemDownloadInfo.setText("等待中");
      }
      if ("loading".equals(downloadInfo.getStatus())) {
        // Each bind in "loading" flips the tag between "0" and "1", so repeated refreshes
        // alternate between two and three trailing dots. The view must already carry a tag before
        // the first such bind, because this code only sets one here.
        if (holder.downloadingItemDownloadInfo.getTag().equals("0")) {
          holder.downloadingItemDownloadInfo.setText("加载中..");
          holder.downloadingItemDownloadInfo.setTag("1");
        } else {
          holder.downloadingItemDownloadInfo.setText("加载中...");
          holder.downloadingItemDownloadInfo.setTag("0");
        }
      }
      if ("running".equals(downloadInfo.getStatus())) {
        String str = FileUtil.getFormatedFileSize(downloadInfo.getCurrentSpeed()) + "/s";
        holder.downloadingItemDownloadInfo.setText(str);
      }
      if ("pause".equals(downloadInfo.getStatus())) {

        holder.downloadingItemDownloadInfo.setText("已暂停");
      }
      if ("saving".equals(downloadInfo.getStatus())) {

        holder.downloadingItemDownloadInfo.setText("保存中");
      }
      // Any status containing "merge" can carry a percentage after it. "merge45" shows the merge
      // label with 45%, while "merge" alone shows the label with no number.
      if (downloadInfo.getStatus().contains("merge")) {
        String str = downloadInfo.getStatus().replace("merge", "");
        if (StringUtils.isNotBlank(str)) {
          str = "合并中" + str + "%";
        } else {
          str = "合并中";
        }
        holder.downloadingItemDownloadInfo.setText(str);
      }
      if ("download_voice".equals(downloadInfo.getStatus())) {

        holder.downloadingItemDownloadInfo.setText("音频下载中..");
      }
      if ("error".equals(downloadInfo.getStatus())) {
        // The failure reason is appended as it is, even when it is null.
        holder.downloadingItemDownloadInfo.setText("失败:"+downloadInfo.getFailedReason());
      }
    }
  }
}
