/*
 * Adds one torrent in two stages that must run in order. loadInfo reads the metadata and stores
 * the source, plus the hash the engine returns for a magnet; addTorrent then uses that stored info
 * and source. The metadata goes into the observable info field and its name into mutableParams,
 * which the layout binds to; setSaveDir records the folder and its free space there too.
 * addTorrent hands the source to the TorrentEngine singleton, copies a fetched magnet's .torrent
 * into the app's torrent folder, then writes a task row and a download record. If the model is
 * cleared before a magnet is added, its pending fetch is cancelled.
 */
package com.vallanex.starseed.mvp;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.vallanex.starseed.common.global.FileCommon;
import com.vallanex.starseed.common.utils.DownloadUtils;
import com.vallanex.starseed.db.DlRecordDBHelper;
import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.AddTaskInfo;
import com.vallanex.starseed.model.RecordInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.ui.addtorrent.AddTorrentMutableParams;

/**
 * State of the add screen (what add_torrent_info binds): the torrent's info once read, and the user's choices.
 * Reads a magnet's metadata from peers or a .torrent file, then adds the task to the engine and the task store.
 */
public class AddTorrentViewModel extends AndroidViewModel {
    /**
     * Both are final and bound by the layout, so the UI observes changes made inside them rather
     * than replaced objects.
     */
    public final AddTorrentMutableParams mutableParams = new AddTorrentMutableParams();
    public final ObservableField<TorrentMetaInfo> info = new ObservableField<>();

    private String source;
    /**
     * Non-null only for a magnet source; addTorrent and onCleared use it to tell a magnet from a
     * .torrent file.
     */
    private String magnetHash;
    /**
     * Set once the engine has accepted the torrent; onCleared reads it to decide whether an
     * unfinished magnet fetch must be cancelled.
     */
    private boolean added;

    public AddTorrentViewModel(@NonNull Application application) {
        super(application);
    }

    private TorrentEngine engine() {
        return TorrentEngine.getInstance(getApplication());
    }

    public String getSource() {
        return source;
    }

    /**
     * uri is a magnet link or a .torrent file; emits on the main thread.
     */
    public Single<TorrentMetaInfo> loadInfo(Uri uri) {
        // Magnet links are recognised by prefix; anything else is treated as a file Uri whose path
        // is opened.
        if (uri.toString().startsWith("magnet")) {
            source = uri.toString();
            // defer postpones fetchMagnet until subscription, and the returned hash is stored
            // before the metadata Single itself is returned.
            return Single.defer(() -> {
                Pair<String, Single<TorrentMetaInfo>> pair = engine().fetchMagnet(source);
                magnetHash = pair.first;
                return pair.second;
            }).doOnSuccess(this::setInfo);
        }
        source = uri.getPath();
        // The file is parsed on the io scheduler, and try-with-resources closes the stream even
        // when parsing throws.
        return Single.fromCallable(() -> {
            try (InputStream in = new FileInputStream(source)) {
                return new TorrentMetaInfo(in);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(this::setInfo);
    }

    private void setInfo(TorrentMetaInfo meta) {
        info.set(meta);
        // The torrent name becomes the editable task name, which addTorrent later writes into the
        // download record.
        mutableParams.setName(meta.torrentName);
    }

    public void setSaveDir(String dir) {
        mutableParams.setDirName(dir);
        File existing = new File(dir);
        // Walks up to the nearest existing ancestor, because getUsableSpace returns 0 for a path
        // that does not exist. For /sdcard/DL/new/sub with only /sdcard/DL present, the free space
        // of /sdcard/DL is used.
        while (existing.getParentFile() != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        mutableParams.setStorageFreeSpace(existing.getUsableSpace());
    }

    /**
     * Adds the torrent to the engine (its files go to a folder named by the info-hash inside the save folder)
     * and stores the task and the download record. Blocks: call it off the main thread.
     */
    public AddTaskInfo addTorrent(int[] deselectIndexs, long[] selectSizes) throws IOException {
        TorrentMetaInfo meta = info.get();
        // Needs loadInfo to have succeeded, since info.get() is null before that. The trailing
        // slash marks a folder: dir /sdcard/DL and hash ab12 give /sdcard/DL/ab12/.
        String savePath = new File(mutableParams.getDirName(), meta.sha1Hash).getAbsolutePath() + "/";
        String hash = engine().addTorrent(source, savePath, deselectIndexs, mutableParams.isSequentialDownload(),
                !mutableParams.isStartAfterAdd());
        // Set only after the engine call returns, so if that call throws, onCleared still cancels
        // the magnet fetch.
        added = true;
        String torrentPath = source;
        // A magnet has no file of its own, so the engine's .torrent for this hash is copied into
        // TORRENT_FOLDER under the torrent name, and that copy becomes the stored path. copyFile
        // overwrites a same-named file there.
        if (magnetHash != null) {
            File torrent = new File(FileCommon.TORRENT_FOLDER, meta.torrentName + ".torrent");
            FileUtils.copyFile(engine().getTorrentFile(hash), torrent);
            torrentPath = torrent.getAbsolutePath();
        }
        // Each index gets a trailing comma, so {1, 4} becomes "1,4,", the form
        // AddTaskInfo.getDeselectIndexs parses back. An empty array stores "".
        StringBuilder deselect = new StringBuilder();
        for (int index : deselectIndexs) {
            deselect.append(index).append(",");
        }
        StringBuilder sizes = new StringBuilder();
        for (long size : selectSizes) {
            // Sizes are joined with no trailing comma, so {100, 250} becomes "100,250".
            sizes.append(sizes.length() == 0 ? "" : ",").append(size);
        }
        AddTaskInfo task = new AddTaskInfo();
        task.setFileSavePath(savePath);
        task.setTorrentHash(hash);
        task.setTorrentPath(torrentPath);
        task.setSelectFileSize(sizes.toString());
        task.setDeselectIndexs(deselect.toString());
        DlTaskHelper.getInstance().insertOrUpdate(task);
        // The row id is fetched by looking the task up again after the insert-or-update, so the
        // returned task carries its stored id.
        task.setId(DlTaskHelper.getInstance().dataExistTask(task));

        RecordInfo record = new RecordInfo();
        record.setFileName(mutableParams.getName());
        record.setFileUrl(source);
        record.setDataType(magnetHash != null ? DownloadUtils.MAGNET_TYPE : DownloadUtils.TORRENT_TYPE);
        record.setEndTime(new Date().toLocaleString());
        DlRecordDBHelper.getInstance().insert(record);
        return task;
    }

    @Override
    protected void onCleared() {
        // Cancels only a magnet fetch that never became a task; once added, the torrent is left
        // running in the engine.
        if (magnetHash != null && !added) {
            engine().cancelFetchMagnet(magnetHash);
        }
    }
}
