package com.talvetra.momo.sdk.auth.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The device id sent with the authorize page: ANDROID_ID, or "" when the device has none. */
    public static String getKid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
