package com.vallanex.starseed;

import android.content.Context;
import android.os.Looper;

import com.vallanex.starseed.db.DlTaskHelper;
import com.vallanex.starseed.model.AddTaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: single-file torrents whose data is partly (or fully) on disk already, added to the
 * engine and stored as a download task the way the add screen stores one. No peers: the tracker
 * address is a closed loopback port, so the progress is what the engine verified on disk.
 */
public class TestTorrents {
    public static final int PIECE = 16 * 1024;

    /** Adds a torrent of `pieces` pieces of which the first `present` are on disk; waits for the engine to verify them. */
    public static AddTaskInfo add(Context ctx, String name, int pieces, int present) throws Exception {
        File saveDir = new File(ctx.getFilesDir(), "dl");
        saveDir.mkdirs();
        byte[] data = new byte[pieces * PIECE];
        new Random(name.hashCode()).nextBytes(data);
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        for (int i = 0; i < pieces; i++) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, i * PIECE, PIECE);
            hashes.write(sha1.digest());
        }
        try (FileOutputStream out = new FileOutputStream(new File(saveDir, name))) {
            out.write(data, 0, present * PIECE);
            out.write(new byte[(pieces - present) * PIECE]);
        }
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        t.write(("d8:announce27:http://127.0.0.1:9/announce4:infod6:lengthi" + data.length + "e4:name" + name.length() + ":" + name
                + "12:piece lengthi" + PIECE + "e6:pieces" + hashes.size() + ":").getBytes(StandardCharsets.UTF_8));
        t.write(hashes.toByteArray());
        t.write("ee".getBytes(StandardCharsets.UTF_8));
        File torrent = new File(ctx.getFilesDir(), name + ".torrent");
        try (FileOutputStream out = new FileOutputStream(torrent)) {
            out.write(t.toByteArray());
        }

        TorrentEngine engine = TorrentEngine.getInstance(ctx);
        engine.start();
        String hash = engine.addTorrent(torrent.getPath(), saveDir.getPath(), new int[0], false, false);
        int expected = present * 100 / pieces;
        waitFor(() -> {
            TorrentInfo info = engine.makeInfoSync(hash);
            return info != null && info.progress == expected && info.totalBytes == data.length;
        });

        AddTaskInfo info = new AddTaskInfo();
        info.setTorrentPath(torrent.getPath());
        info.setFileSavePath(saveDir.getPath() + "/");
        info.setTorrentHash(hash);
        info.setSelectFileSize(String.valueOf(data.length));
        info.setDeselectIndexs("");
        DlTaskHelper.getInstance().insertOrUpdate(info);
        info.setId(DlTaskHelper.getInstance().dataExistTask(info));
        Thread.sleep(5);
        return info;
    }

    /** Runs the main looper (and its delayed messages) until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    /** Removes the test's tasks from the engine and the task store (the store outlives one test). */
    public static void remove(Context ctx, AddTaskInfo... infos) {
        for (AddTaskInfo info : infos) {
            if (info != null) {
                TorrentEngine.getInstance(ctx).deleteTorrents(java.util.Collections.singletonList(info.getTorrentHash()), false);
                DlTaskHelper.getInstance().deleteData(info);
            }
        }
    }
}
