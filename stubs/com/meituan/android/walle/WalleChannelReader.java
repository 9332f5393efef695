/*
 * Stand-in for Walle's channel reader, which reads the channel from the APK signing block.
 * There is no signed APK here, so it finds no channel.
 */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
