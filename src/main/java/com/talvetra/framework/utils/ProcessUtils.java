package com.talvetra.framework.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    private static String sProcessName;

    /** The name of this process, as the activity manager knows it. */
    public static String getCurrentProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sProcessName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        sProcessName = info.processName;
                    }
                }
            }
        }
        return sProcessName;
    }

    /**
     * True when this is the app's main process (named as the package). When the name cannot be
     * found, the answer is defaultValue.
     */
    public static boolean isRunningInMainProcess(Context context, boolean defaultValue) {
        String name = getCurrentProcessName(context);
        if (name == null) {
            return defaultValue;
        }
        return name.equals(context.getPackageName());
    }
}
