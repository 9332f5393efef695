/*
 * Stand-in for the maker's MDLog logging library (not served by a registry): writes each line
 * through android.util.Log; a message with arguments is formatted with String.format.
 */
package com.cosmos.mdlog;

import android.util.Log;

public class MDLog {

    private static boolean consoleLogOpen = true;

    public static boolean isConsoleLogOpen() {
        return consoleLogOpen;
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void printErrStackTrace(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
