/*
 * Stand-in for the Geetest captcha v4 client (com.geetest.captcha, a verification service). The
 * captcha is a plain dialog with one button, "Verify": tapping it passes the verification with a
 * result for the captcha id; cancel (or back) while it shows ends it with a failure.
 */
package com.geetest.captcha;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class GTCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean result, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context context;
    private AlertDialog dialog;
    private GTCaptcha4Config config;
    private String captchaId;
    private OnSuccessListener onSuccess;
    private OnFailureListener onFailure;
    private boolean pending;

    private GTCaptcha4Client(Context context) {
        this.context = context;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client(context);
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        onSuccess = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        onFailure = listener;
        return this;
    }

    public GTCaptcha4Client verifyWithCaptcha() {
        pending = true;
        dialog = new AlertDialog.Builder(context)
                .setTitle("captcha " + captchaId)
                .setPositiveButton("Verify", (d, w) -> verify())
                .setOnCancelListener(d -> cancel())
                .create();
        // Only canceledOnTouchOutside is read from the config; debug, language and timeOut are
        // kept but change nothing here. The real client uses language for its captcha page and
        // timeOut for its requests.
        dialog.setCanceledOnTouchOutside(config == null || config.canceledOnTouchOutside);
        dialog.show();
        return this;
    }

    private void verify() {
        if (!pending) return;
        pending = false;
        try {
            if (captchaId == null || captchaId.isEmpty()) {
                fail("-50001", "captcha id missing");
                return;
            }
            byte[] lot = new byte[16];
            new SecureRandom().nextBytes(lot);
            String lotNumber = hex(lot);
            String genTime = String.valueOf(System.currentTimeMillis() / 1000);
            // lot_number, pass_token and gen_time are made here from random bytes, the clock and a
            // SHA-256 hash. The real client gets these values from the Geetest service after the
            // user solves a challenge.
            String passToken = hex(MessageDigest.getInstance("SHA-256")
                    .digest((captchaId + lotNumber + genTime).getBytes("UTF-8")));
            JSONObject result = new JSONObject()
                    .put("captcha_id", captchaId)
                    .put("lot_number", lotNumber)
                    .put("pass_token", passToken)
                    .put("gen_time", genTime)
                    .put("captcha_output", passToken.substring(0, 32));
            if (onSuccess != null) onSuccess.onSuccess(true, result.toString());
        } catch (Exception e) {
            fail("-50002", String.valueOf(e));
        }
    }

    public void cancel() {
        if (!pending) return;
        pending = false;
        if (dialog != null) dialog.dismiss();
        fail("-14460", "captcha cancelled");
    }

    public void destroy() {
        pending = false;
        if (dialog != null) dialog.dismiss();
        onSuccess = null;
        onFailure = null;
    }

    private void fail(String code, String msg) {
        if (onFailure == null) return;
        try {
            onFailure.onFailure(new JSONObject().put("code", code).put("msg", msg).toString());
        } catch (Exception ignored) {
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
