/*
 * Runs one download on a new thread. It measures how much of the target file already exists, asks
 * the server for the rest with a Range header, and then appends to or rewrites the file as the
 * reply allows. Progress, completion and any exception reach the DownCallBack from that background
 * thread.
 */
package com.example.download_lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into a folder, resuming a part left by an earlier try with an HTTP range request. */
public class DownloadFile {
    /**
     * One client serves every download, so its connections can be reused; a read that stalls for
     * 30 seconds fails the download.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** totalSize is the file's full size when known (0 if not); the callback runs on the download thread. */
    public static void onDownloadFile(String url, long totalSize, String dir, String fileName, DownCallBack callBack) {
        new Thread(() -> {
            try {
                download(url, totalSize, new File(dir, fileName), callBack);
            } catch (Exception e) {
                // Any exception from download lands here, including an HTTP status other than 200
                // or 206 and I/O failures, and completeDownload is not called then.
                callBack.handleFailure(e);
            }
        }, "download-file").start();
    }

    private static void download(String url, long totalSize, File file, DownCallBack callBack) throws Exception {
        file.getParentFile().mkdirs();
        // The bytes already on disk decide the resume point.
        long done = file.exists() ? file.length() : 0;
        // A file that already has the full known size counts as done without any request.
        if (totalSize > 0 && done == totalSize) {
            callBack.updateProgress(1f);
            callBack.completeDownload();
            return;
        }
        // A file longer than totalSize cannot be a prefix of it, so it is deleted and fetched
        // whole.
        if (totalSize > 0 && done > totalSize) {
            file.delete();
            done = 0;
        }
        Request.Builder request = new Request.Builder().url(url);
        // Example: 1,000 bytes on disk send Range: bytes=1000-.
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.code() != 200 && response.code() != 206) {
                throw new java.io.IOException("HTTP " + response.code() + " for " + url);
            }
            // A 206 means the server honoured the range, so bytes are appended; a 200 brings the
            // whole file, so the file is overwritten and counting restarts at 0.
            boolean append = response.code() == 206;
            if (!append) done = 0;
            long length = response.body().contentLength();
            // Example: done 1,000 and a 4,000-byte body give total 5,000. An unknown length (-1)
            // falls back to the caller's totalSize, and a total of 0 turns progress reports off.
            long total = length < 0 ? totalSize : done + length;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    done += len;
                    if (total > 0) callBack.updateProgress((float) done / total);
                }
            }
        }
        callBack.completeDownload();
    }
}
