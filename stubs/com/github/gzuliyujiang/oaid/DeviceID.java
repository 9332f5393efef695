/*
 * Stand-in for the Android_CN_OAID library's reader, which asks the phone maker's id service for
 * the OAID. This host has no such service, so the reader reports that, as on a phone without one.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
