/*
 * initData creates the ViewModel and picks the default save folder; initView inflates the bound
 * info panel; processLogic starts loading the metadata. When the metadata arrives, showFiles
 * builds the file checklist and enables the start button. startDownload checks that something is
 * selected and fits in free space, runs the blocking add on the io scheduler, then posts the new
 * task on EventBus and closes. The folder button opens the file manager, and its result updates
 * the save folder. All subscriptions share one CompositeDisposable, cleared in onDestroy.
 */
package com.vallanex.starseed.ui.act.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.global.FileCommon;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.databinding.AddTorrentInfoBinding;
import com.vallanex.starseed.model.TorrentData;
import com.vallanex.starseed.mvp.AddTorrentViewModel;
import com.vallanex.starseed.ui.adapter.PopTorrentInfoAdapter;
import com.vallanex.starseed.ui.base.BaseActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.pridevex.libretorrent.core.model.data.metainfo.BencodeFileItem;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.ui.filemanager.FileManagerAct;
import org.pridevex.libretorrent.ui.filemanager.FileManagerConfig;

/**
 * Add screen for the Uri in extra "uri" (a magnet link or a .torrent file): shows the torrent's info and files,
 * lets the user pick files and the save folder, and on start adds the task to the engine and the task store.
 */
public class AddTorrentActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to pick out the folder chooser's reply.
     */
    private static final int DIR_CHOOSE_REQUEST = 1;

    private AddTorrentViewModel viewModel;
    private AddTorrentInfoBinding binding;
    private TextView mHintTv, mSelectTv;
    private RecyclerView mRv;
    private Button mOkBtn;
    private PopTorrentInfoAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentId() {
        return R.layout.ac_add_torrent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(AddTorrentViewModel.class);
        // The ViewModel survives recreation, so the default folder is set only when none is chosen
        // yet; otherwise a rotation would reset the user's choice.
        if (viewModel.mutableParams.getDirName() == null) {
            viewModel.setSaveDir(FileCommon.getSavePath());
        }
    }

    @Override
    public void initView() {
        setTitle("添加任务");
        setBackListenInGeneralTitle();
        mHintTv = findViewById(R.id.ac_add_torrent_hint_tv);
        mSelectTv = findViewById(R.id.ac_add_torrent_select_tv);
        mRv = findViewById(R.id.ac_add_torrent_rv);
        mOkBtn = findViewById(R.id.ac_add_torrent_ok);
        FrameLayout infoFl = findViewById(R.id.ac_add_torrent_info_fl);
        // The panel is inflated into the frame and bound with this activity as lifecycle owner, so
        // the ViewModel's observable fields keep its views current.
        binding = AddTorrentInfoBinding.inflate(getLayoutInflater(), infoFl, true);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
    }

    @Override
    public void initListen() {
        binding.folderChooserButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, FileManagerAct.class);
            FileManagerConfig config = new FileManagerConfig(viewModel.mutableParams.getDirName(), "选择保存文件夹",
                    FileManagerConfig.DIR_CHOOSER_MODE);
            intent.putExtra("config", config);
            startActivityForResult(intent, DIR_CHOOSE_REQUEST);
        });
        mSelectTv.setOnClickListener(v -> {
            // The label's current text tells the adapter which way to toggle, then the label flips
            // between 全选 and 反选.
            adapter.selectState(mSelectTv.getText().toString());
            mSelectTv.setText(mSelectTv.getText().toString().equals("全选") ? "反选" : "全选");
        });
        mOkBtn.setOnClickListener(v -> startDownload());
    }

    @Override
    public void processLogic() {
        Uri uri = getIntent().getParcelableExtra("uri");
        // A missing uri closes the screen at once, before any load starts.
        if (uri == null) {
            finish();
            return;
        }
        // The start button is enabled only in showFiles, so a failed load shows the hint and
        // leaves nothing to add.
        disposables.add(viewModel.loadInfo(uri).subscribe(this::showFiles, e -> {
            e.printStackTrace();
            mHintTv.setText("获取资源信息失败，请检查链接或文件后重试");
        }));
    }

    private void showFiles(TorrentMetaInfo meta) {
        List<TorrentData> data = new ArrayList<>();
        // Each file keeps its torrent index as position, and a new TorrentData starts checked, so
        // every file is selected by default.
        for (BencodeFileItem item : meta.fileList) {
            data.add(new TorrentData(item.getPath(), item.getSize(), item.getIndex()));
        }
        adapter = new PopTorrentInfoAdapter(data, this, viewModel.getSource());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        mHintTv.setVisibility(View.GONE);
        mSelectTv.setVisibility(View.VISIBLE);
        mOkBtn.setEnabled(true);
    }

    private void startDownload() {
        long[] sizes = adapter.getSelectedSizes();
        // An empty selection stops here with a toast and adds nothing.
        if (sizes.length == 0) {
            ToastUtil.showToast(this, "请选择需要下载的文件");
            return;
        }
        long total = 0;
        for (long size : sizes) {
            total += size;
        }
        // The chosen total is compared with the free space setSaveDir recorded, unless that check
        // is switched off; 3 GB chosen with 2 GB free stops here.
        if (!viewModel.mutableParams.isIgnoreFreeSpace() && total > viewModel.mutableParams.getStorageFreeSpace()) {
            ToastUtil.showToast(this, "存储空间不足");
            return;
        }
        // Both arrays are read from the adapter's checkboxes at this moment; the engine skips the
        // deselected files.
        int[] deselectIndexs = adapter.getDeselectIndexs();
        // Disabled before the add starts so a second tap cannot add the task twice; it is
        // re-enabled only on failure.
        mOkBtn.setEnabled(false);
        // addTorrent blocks on the engine, the file copy and the database, so it runs on the io
        // scheduler and reports back on the main thread.
        disposables.add(Single.fromCallable(() -> viewModel.addTorrent(deselectIndexs, sizes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task -> {
                    // The stored task, with its row id, is posted under showDownloadInfo for any
                    // EventBus subscriber.
                    EventBus.getDefault().post(new MessageEvent("showDownloadInfo", task));
                    ToastUtil.showToast(this, "已添加到下载列表");
                    finish();
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "添加失败，请稍后重试");
                    // Re-enabled so the user can retry with the same choices.
                    mOkBtn.setEnabled(true);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen folder comes back as the result Intent's data Uri; its path replaces the save
        // folder and refreshes the free space.
        if (requestCode == DIR_CHOOSE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            viewModel.setSaveDir(data.getData().getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending load and add callbacks from touching the views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
