package com.example.download_lib;

import android.util.Log;

/** What DownloadFile tells about one download; callers override the steps they follow. */
public class DownCallBack {
    private static final String TAG = "DownloadFile";

    public void handleFailure(Exception exception) {
        Log.e(TAG, "download failed", exception);
    }

    public void updateProgress(float progress) {
    }

    public void completeDownload() {
    }
}
