/*
 * File helpers for downloads: writeToFile writes a string as UTF-8, either replacing or appending,
 * and mergeFiles joins part files in array order into one output file.
 */
package com.vallanex.sniffing.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileTools {

    public static void writeToFile(File file, String content, boolean append) {
        // append false truncates the file first; IO errors are only logged, so a caller cannot
        // tell that a write failed.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the files in order onto the end of out; progress gets each finished index.
     */
    public static void mergeFiles(File[] files, File out, Progress progress) throws IOException {
        byte[] buf = new byte[64 * 1024];
        // The output is truncated before copying; a missing or unreadable part throws out of the
        // method after the earlier parts have already been written.
        try (OutputStream os = new FileOutputStream(out)) {
            for (int i = 0; i < files.length; i++) {
                try (InputStream in = new FileInputStream(files[i])) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
                // Called once per file after it is fully copied, with index 0 for the first;
                // progress must not be null.
                progress.onDone(i);
            }
        }
    }

    public interface Progress {
        void onDone(int index);
    }
}
