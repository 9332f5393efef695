/*
 * Stand-in for the Bugly crash-report SDK, whose server can't be had: a small working replacement
 * that keeps each report (uncaught crashes and posted exceptions), with the app id, channel,
 * version and user id, as a JSON file under the app's files/crash folder.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final AtomicInteger count = new AtomicInteger();
    private static Context sContext;
    private static String sAppId;
    private static UserStrategy sStrategy;
    private static String sUserId = "";
    private static boolean sHandlerInstalled;

    public static class UserStrategy {
        String channel = "";
        String version = "";

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            this.version = version;
            return this;
        }
    }

    /**
     * isDebug is ignored here, and reports are written to local files instead of being uploaded to
     * Bugly's server as the SDK does.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sContext = context.getApplicationContext();
        sAppId = appId;
        sStrategy = strategy != null ? strategy : new UserStrategy(context);
        if (sHandlerInstalled) return;
        sHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            postException(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /** Keeps one report; returns its file, or null before initCrashReport. */
    public static File postException(int category, String type, String message, String stack) {
        if (sContext == null) return null;
        try {
            JSONObject report = new JSONObject();
            report.put("appId", sAppId);
            report.put("channel", sStrategy.channel);
            report.put("version", sStrategy.version);
            report.put("userId", sUserId);
            report.put("category", category);
            report.put("type", type);
            report.put("message", message);
            report.put("stack", stack);
            report.put("time", System.currentTimeMillis());
            File dir = new File(sContext.getFilesDir(), "crash");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "-" + count.incrementAndGet() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(report.toString().getBytes(StandardCharsets.UTF_8));
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "cannot keep the report", e);
            return null;
        }
    }
}
