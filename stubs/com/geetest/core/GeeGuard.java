/*
 * Stand-in for Geetest's GeeGuard risk SDK (com.geetest.core, a verification service): a receipt for
 * the app id and captcha id it is given, with this device's id.
 */
package com.geetest.core;

import android.content.Context;

import java.util.UUID;

public class GeeGuard {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static GeeGuardReceipt fetchReceipt(Context context, String appId, String captchaId) {
        String token = appId + "." + captchaId + "." + UUID.randomUUID().toString().replace("-", "");
        return new GeeGuardReceipt(token, DEVICE_ID);
    }
}
