/* Stand-in for CheckVersionLib's logger: android.util.Log. */
package com.allenliu.versionchecklib.utils;

import android.util.Log;

public class ALog {
    public static void e(String msg) {
        Log.e("versionchecklib", msg);
    }
}
