/*
 * Caches whether the app is debuggable. The first syncIsDebug call reads the activity's
 * application flags, and isDebug reports false until that has happened.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

public class AppUtils{

    private static Boolean isDebug;

    public static boolean isDebug() {
        return isDebug == null ? false : isDebug;
    }

    public static void syncIsDebug(Activity activity) {
        if (isDebug == null) {
            isDebug = !(activity.getApplicationInfo() == null || ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0));
        }
    }

}
