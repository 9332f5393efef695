/*
 * Sends debug, info and error logs through android.util.Log under one fixed tag, from a single
 * shared instance.
 */
package com.talvetra.mmutil.log;

import android.util.Log;

/**
 * The framework's logger: one shared instance writing through android.util.Log.
 */
public class Log4Android {

    private static final String TAG = "momo";
    private static final Log4Android INSTANCE = new Log4Android();

    public static Log4Android getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Logs the throwable with an empty message, so its stack trace carries the text.
     */
    public void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
