/*
 * Reads strings and screen size from the context that AppContext holds, so AppContext.init must
 * run before any of these calls.
 */
package com.talvetra.framework.utils;

import android.util.DisplayMetrics;

import com.talvetra.mmutil.app.AppContext;

public class UIUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private static DisplayMetrics getMetrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }
}
