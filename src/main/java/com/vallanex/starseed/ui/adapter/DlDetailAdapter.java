/*
 * Shows the files of a download as rows in a RecyclerView and turns a tap on a row's button into
 * opening, browsing or playing that file. Each list item is cast to DlDetailInfo. An item named
 * "jf_ad_data" is drawn as a clickable ad image, and its link comes from JSON stored in its file
 * path field. For other items, setData fills the labels, and the click listener from setListen
 * reads those same labels at click time to choose an action, so the two methods must stay in step.
 * Playback goes through play, which offers a third-party player once the task is recorded as
 * complete and otherwise falls through to playVideo.
 */
package com.vallanex.starseed.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.CommonUtils;
import com.vallanex.starseed.common.utils.FileTool;
import com.vallanex.starseed.common.utils.FileType;
import com.vallanex.starseed.common.utils.NetWorkHelper;
import com.vallanex.starseed.common.utils.PayHelper;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.db.DlCompleteDBHelper;
import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.BtBigSword;
import com.vallanex.starseed.model.DlDetailInfo;
import com.vallanex.starseed.model.Result;
import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.util.List;

/**
 * 下载明细适配器
 */
public class DlDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, and every element must be a DlDetailInfo
     * because setData and setListen cast without checking.
     */
    private List<Object> mData;

    Context context;

    /**
     * The context is later cast to Activity for the file picker and to AppCompatActivity for the
     * dialogs, so it must be an AppCompatActivity.
     */
    public DlDetailAdapter(List<Object> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    /**
     * Clears the held list and refills it, so data must be a different list from the one passed to
     * the constructor; passing the same list would leave it empty.
     */
    public void reload(List<Object> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_download_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ((ViewHolder) holder).setData(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the views of one row, which can be either an ad image or a file row. Each bind sets
     * the visibility of both parts, so a recycled holder never shows the layout of its previous
     * item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;//名称
        TextView speedTv;  //大小
        TextView typeTv;  //类型
        Button playBtn; //播放键

        ImageView adImg;//广告图片

        RelativeLayout relativeLayout;

        ViewGroup container;


        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_download_name_tv);
            speedTv = itemView.findViewById(R.id.item_download_speed_tv);
            playBtn = itemView.findViewById(R.id.item_download_play_btn);
            typeTv = itemView.findViewById(R.id.item_download_type_tv);
            relativeLayout = itemView.findViewById(R.id.item_download_rv);

            adImg = itemView.findViewById(R.id.item_download_ad_iv);
            container = itemView.findViewById(R.id.express_ad_container);
        }

        /**
         * The name field doubles as a marker for ad rows; any other name is treated as a real
         * file.
         */
        public void setData(int position) {
            DlDetailInfo downloadData = (DlDetailInfo) mData.get(position);
            if (downloadData.getName().equals("jf_ad_data")) {
                adImg.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                // For ad rows the file path field carries JSON, which is parsed into the link and
                // link type used by the click handler below.
                BtBigSword bigsword = JSONObject.parseObject(downloadData.getFilePath(), BtBigSword.class);
                adImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Type "0" is the shop link; it opens in the Taobao app when that
                            // package is installed and in any ACTION_VIEW handler otherwise, as do
                            // all other types.
                            if ("0".equals(bigsword.getType())) {//识别出淘宝链接
                                if (CommonUtils.isPkgInstalled(context, "com.taobao.taobao")) {
                                    try {
                                        gotoShop(context, bigsword.getLinkUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(bigsword.getLinkUrl()));
                                    intent.setAction(Intent.ACTION_VIEW);
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(bigsword.getLinkUrl()));
                                intent.setAction(Intent.ACTION_VIEW);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Ad rows stop here, so no play-button listener is attached to them.
                return;
            }

            adImg.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);

            nameTv.setText(downloadData.getName());
            speedTv.setText(downloadData.getSize());
            // Non-media files show "打开" with no size, and setListen treats that label as the
            // open action (the picker for a folder, a viewer for a file).
            if (!FileTool.isMediaFile(downloadData.getName())) {
                playBtn.setVisibility(View.VISIBLE);
                playBtn.setText("打开");
                speedTv.setText("");
            } else if (!SPUtils.isVideoState()) {
                playBtn.setVisibility(View.VISIBLE);
                playBtn.setText("边下边播");
                // The stored preference decides the label: "complete" gives "播放", and any other
                // value keeps "边下边播". setListen later reads the same preference again.
                if (SPUtils.getData("open_detail_type_125", "").equals("complete")) {
                    playBtn.setText("播放");
                }
            } else {
                playBtn.setVisibility(View.GONE);
            }

            // A path that does not exist is not a directory, so it is labelled with the file type
            // guessed from the name.
            File file = new File(downloadData.getFilePath());
            if (file.isDirectory()) {
                typeTv.setText("类型：" + "文件夹");
            } else {
                typeTv.setText("类型：" + FileType.fileType(downloadData.getName()));
            }
            // Must run after the texts above are set, because the listener compares the button and
            // type labels when it is clicked.
            setListen(position);
        }

        /**
         * Reads the item again by position and captures it in the listener, so a later reload does
         * not change which item an existing listener acts on.
         */
        public void setListen(int position) {
            DlDetailInfo detailInfo = (DlDetailInfo) mData.get(position);
            playBtn.setOnClickListener((view) -> {
                if (playBtn.getText().toString().equals("打开")) {
                    // Compares against the exact text built in setData, so a change to that label
                    // must be made in both places.
                    if (typeTv.getText().equals("类型：文件夹")) {
                        new LFilePicker()
                                .withActivity((Activity) context)
                                .withRequestCode(1)
                                .withMutilyMode(false)
                                .withBackgroundColor("#3E83D1")
                                .withStartPath(detailInfo.getFilePath())//指定初始显示路径
                                .setPlayClick((activity, file) -> {
                                    // PayHelper gates playback from the picker behind the shown
                                    // message and the code "2"; play runs only from its callback.
                                    PayHelper.getInstance().isThrough(activity, new NetWorkHelper.ICallBack() {
                                        @Override
                                        public void onCallBack(Result result) throws Exception {
                                            // Drops the last path segment and keeps a trailing
                                            // slash, e.g. "/sdcard/dl/movie" splits to ["",
                                            // "sdcard", "dl", "movie"] and becomes "/sdcard/dl/".
                                            String[] split = detailInfo.getFilePath().split("/");
                                            String strPath = "";
                                            for (int i = 0; i < split.length - 1; i++) {
                                                strPath += split[i] + "/";
                                            }
                                            // The picked file goes into a copy, so the list item keeps
                                            // its own path and name.
                                            DlDetailInfo picked = new DlDetailInfo();
                                            picked.setAddinfoId(detailInfo.getAddinfoId());
                                            picked.setFilePath(strPath);
                                            picked.setName(file.getName());
                                            play(picked, file, activity);
                                        }
                                    }, "非专业版的边下边播功能试用已经结束了，播放视频需要等待下载完成才能播放哦，快来开启专业版体验完整功能吧！", "2", "");
                                })
                                .start();
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.vallanex.starseed.fileProvider", new File(detailInfo.getFilePath())), "*/*");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "暂不支持打开该类型文件");
                        }
                    }
                } else {
                    // Only the "download" setting goes through the PayHelper gate; "complete", an
                    // empty value or any other value plays directly.
                    if (SPUtils.getData("open_detail_type_125", "").equals("download")) {
                        PayHelper.getInstance().isThrough(context, new NetWorkHelper.ICallBack() {
                            @Override
                            public void onCallBack(Result result) throws Exception {
                                play(detailInfo, null, context);
                            }
                        }, "非专业版的边下边播功能试用已经结束了，播放视频需要等待下载完成才能播放哦，快来开启专业版体验完整功能吧！", "2", "");
                    } else {
                        play(detailInfo, null, context);
                    }
                }

            });
        }


        /**
         * 播放
         */
        final void play(DlDetailInfo detailInfo, File file, Context context) {
            // Only tasks recorded as complete get the choice dialog; unfinished ones go straight
            // to playVideo.
            if (DlCompleteDBHelper.getInstance().isComplete(detailInfo.getAddinfoId())) {
                String strPlay;
                // The engine type sets the label of the dialog's second button, and that label
                // later decides whether the built-in path runs.
                boolean engineOne = DlTaskHelper.getInstance().getDownloadInfoById(detailInfo.getAddinfoId()).isEngineTypeOne();
                if (!engineOne) {
                    // 引擎二
                    strPlay = "关闭";
                } else {
                    strPlay = "内置播放器";
                }
                // The OK button is labelled "第三方播放器" and hands the video to an outside app; the
                // cancel button carries strPlay.
                MessageDialog.show((AppCompatActivity) context, "提示", "是否调用第三方播放器播放？", "第三方播放器", strPlay)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The picked file is used when one was passed from the folder
                                    // picker; otherwise the item's own path is opened, typed as
                                    // video.
                                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.vallanex.starseed.fileProvider", file == null ? new File(detailInfo.getFilePath()) : file), "video/*");
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(context, "暂不支持打开该类型文件");
                                }
                                return false;
                            }
                        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // With engine two the button reads "关闭" and only closes the
                                // dialog; with engine one it goes on to playVideo.
                                if (strPlay.equals("内置播放器")) {
                                    playVideo(detailInfo, file, context);
                                }
                                return false;
                            }
                        }).setCancelable(true)
                        .show();
            } else {
                playVideo(detailInfo, file, context);
            }
        }

        /**
         * 引擎二下载的资源提示暂不支持边下边播
         */
        private void playVideo(DlDetailInfo detailInfo, File file, Context context) {
            // Looks up the download task by id. The shown code does not handle the case where
            // getDownloadInfoById finds no task.
            int id = detailInfo.getAddinfoId();
            boolean engineOne = DlTaskHelper.getInstance().getDownloadInfoById(id).isEngineTypeOne();
            // Engine-two tasks get a notice that streaming while downloading is not supported;
            // both of its buttons only return false and do nothing else.
            if (!engineOne) {
                // 引擎二
                MessageDialog.show((AppCompatActivity) context, "提示", "引擎2下载的资源暂不支持边下边播，未下载完成的文件可能无法正常播放，请等待该文件下载完成")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        })
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        }


        /**
         * 跳转到淘宝
         */
        public void gotoShop(Context context, String url) {
            // Exceptions are printed and swallowed, so a failed launch gives the user no feedback.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets one activity inside the Taobao package by class name. The caller checks
                // only that the package is installed, so a missing activity ends in the catch
                // below.
                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                context.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
