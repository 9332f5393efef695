/*
 * Stand-in for the ad-monitor SDK's channel reader (TurboHelper), which reads the channel from the
 * signed APK. There is no signed APK here, so it finds no channel.
 */
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
