/*
 * Holds the application context once init has run; before that, getContext returns null and
 * getContentResolver throws a NullPointerException.
 */
package com.talvetra.mmutil.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context for the framework libraries; the Application sets it with init.
 */
public class AppContext {

    public static boolean DEBUGGABLE = false;

    private static Context sContext;

    public static void init(Context context) {
        // Prefers the application context, so a passed Activity is not held; it falls back to the
        // given context when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // DEBUGGABLE mirrors the app's debuggable flag and stays false until init runs.
        DEBUGGABLE = (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Context getContext() {
        return sContext;
    }

    public static ContentResolver getContentResolver() {
        return sContext.getContentResolver();
    }
}
