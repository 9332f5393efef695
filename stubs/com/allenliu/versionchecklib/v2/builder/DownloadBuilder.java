/* Stand-in for CheckVersionLib's download task (see v2.AllenVersionChecker). */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.utils.ALog;
import com.allenliu.versionchecklib.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean showNotification = true;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private APKDownloadListener apkDownloadListener;
    private OnCancelListener onCancelListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * The flag is stored but never read, so this stub shows no download notification.
     * CheckVersionLib shows one while downloading when the flag is true.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /** Shows the update dialog (on the main thread); confirming downloads and installs the APK. */
    public void executeMission(Context context) {
        main.post(() -> new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setCancelable(false)
                .setPositiveButton("确定", (d, w) -> new Thread(() -> download(context), "apk-download").start())
                .setNegativeButton("取消", (d, w) -> {
                    if (onCancelListener != null) onCancelListener.onCancel();
                })
                .show());
    }

    private void download(Context context) {
        int nameId = context.getResources().getIdentifier("versionchecklib_download_apkname", "string", context.getPackageName());
        File file = new File(downloadAPKPath, context.getString(nameId, context.getPackageName()));
        if (forceRedownload) file.delete();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uiData.downloadUrl).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + uiData.downloadUrl);
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    done += len;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (apkDownloadListener != null) main.post(() -> apkDownloadListener.onDownloading(percent));
                }
            }
            main.post(() -> {
                AppUtils.installApk(context, file);
                if (apkDownloadListener != null) apkDownloadListener.onDownloadSuccess(file);
            });
        } catch (Exception e) {
            ALog.e("apk download failed: " + e);
            if (apkDownloadListener != null) main.post(apkDownloadListener::onDownloadFail);
        }
    }
}
