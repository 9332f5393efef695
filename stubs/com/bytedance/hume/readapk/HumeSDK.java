/*
 * Stand-in for the HumeSDK channel reader, which reads the channel from the signed APK's signing
 * block. There is no signed APK here, so it finds no channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
