/*
 * Posts a caught throwable to Bugly's CrashReport with its class name, message and full stack
 * trace as text.
 */
package com.talvetra.framework;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports a caught exception through the crash-report SDK.
 */
public class CrashlyticsReporter {

    public static void logException(Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        // String.valueOf turns a null message into "null".
        CrashReport.postException(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
    }
}
