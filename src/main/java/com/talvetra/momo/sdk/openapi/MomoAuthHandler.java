/*
 * Starts authorization either through an external app reached by the momosdk URI or through the
 * in-app MomoAuthActivity web flow. It then turns the activity result into listener callbacks.
 * Each start method checks that every MomoAuthInfo field is non-null, stores the listener and
 * calls startActivityForResult with REQUEST_CODE. The host Activity must forward its
 * onActivityResult to authorizeCallBack, which reports to the listener stored by the latest start.
 */
package com.talvetra.momo.sdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talvetra.momo.sdk.auth.util.SignUtils;
import com.talvetra.momo.sdk.auth.activity.MomoAuthActivity;
import com.talvetra.momo.sdk.exception.MomoAuthException;

import org.cocos2dx.lua.ProjectConfig;

public class MomoAuthHandler {

    /**
     * Both flows share this code, so authorizeCallBack cannot tell a client result from a web
     * result.
     */
    public static final int REQUEST_CODE = 14985;

    private Activity activity;
    private MomoAuthInfo authInfo;
    /**
     * Set only after the completeness check passes; while it is null, authorizeCallBack drops
     * results silently.
     */
    private MomoAuthListener listener;

    public MomoAuthHandler(Activity activity, MomoAuthInfo authInfo) {

        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * Empty strings pass; only null fails.
     */
    private boolean isAuthInfoComplete() {

        return authInfo != null
                && authInfo.appKey != null
                && authInfo.appSecret != null
                && authInfo.redirectUri != null
                && authInfo.scope != null
                && authInfo.advancedScope != null;
    }

    public void authorize(MomoAuthListener listener) {

        if (!isAuthInfoComplete()) {

            if (listener != null)
                listener.onMomoAuthException(new MomoAuthException("客户端参数错误"));

            return;
        }

        // Try the Momo client first, fall back to web authorization
        try {
            this.listener = listener;
            Uri uri=Uri.parse("momosdk://open.talvetra.momo:80/auth");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("package_name", getPackageName());
            intent.putExtra("app_key", authInfo.getAppKey());
            intent.putExtra("app_secret", authInfo.getAppSecret());
            intent.putExtra("sign", getKeystoreMd5());
            intent.putExtra("redirect_uri", authInfo.getRedirectUri());
            intent.putExtra("scope", authInfo.getScope());
            intent.putExtra("advanced_scope", authInfo.getAdvancedScope());

            // If no activity resolves the URI, or building the extras throws (getKeystoreMd5
            // included), control falls through to the web flow with the same listener.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            authorizeWeb(listener);
        }
    }

    /**
     * Success means RESULT_OK with extras whose result_code is 0, which is also the default when
     * the key is absent; the whole extras Bundle goes to onMomoAuthComplete. Any other RESULT_OK
     * outcome becomes an exception carrying result_message or a fixed fallback text. Result codes
     * other than OK or CANCELED produce no callback.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

        if (requestCode != REQUEST_CODE)
            return;

        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {

                Bundle extras = data.getExtras();
                if (extras != null) {

                    int error = extras.getInt("result_code", 0);

                    if (error == 0) {

                        if (listener != null)
                            listener.onMomoAuthComplete(extras);

                        return;
                    }
                }
            }

            if (listener != null) {

                String msg = null;
                if (data != null) {
                    msg = data.getStringExtra("result_message");
                }
                if (msg == null) {
                    msg = "授权失败";
                }

                listener.onMomoAuthException(new MomoAuthException(msg));
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            // With data present, cancellation is reported only for result_code -2, and any other
            // value gives no callback. Without data it is always reported.
            if (data != null) {

                int error = data.getIntExtra("result_code", 0);

                if (error == -2) {

                    if (listener != null)
                        listener.onMomoAuthCanceld();
                }
            } else if (listener != null) {
                listener.onMomoAuthCanceld();
            }
        }
    }

    /**
     * Client-only variant of authorize: when launching fails, the listener gets an exception
     * instead of a web fallback. An exception from getKeystoreMd5 is outside the try here and
     * reaches the caller.
     */
    public void authorizeClientSso(MomoAuthListener listener) {

        if (!isAuthInfoComplete()) {

            if (listener != null)
                listener.onMomoAuthException(new MomoAuthException("客户端参数错误"));

            return;
        }
        this.listener = listener;


        Uri uri=Uri.parse("momosdk://open.talvetra.momo:80/auth");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("package_name", getPackageName());
        intent.putExtra("app_key", authInfo.getAppKey());
        intent.putExtra("app_secret", authInfo.getAppSecret());
        intent.putExtra("sign", getKeystoreMd5());
        intent.putExtra("redirect_uri", authInfo.getRedirectUri());
        intent.putExtra("scope", authInfo.getScope());
        intent.putExtra("advanced_scope", authInfo.getAdvancedScope());

        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            if (listener != null) {
                listener.onMomoAuthException(new MomoAuthException("未安装可用的陌陌客户端"));
            }
        }
    }

    /**
     * The authorize endpoint URL is built from ProjectConfig.MOMO_AUTH_HOST at each call. The
     * activity's result returns through authorizeCallBack under REQUEST_CODE.
     */
    public void authorizeWeb(MomoAuthListener listener) {

        if (!isAuthInfoComplete()) {

            if (listener != null)
                listener.onMomoAuthException(new MomoAuthException("客户端参数错误"));

            return;
        }

        this.listener = listener;

        Intent intent = new Intent(activity, MomoAuthActivity.class);
        intent.putExtra("_APP_KEY_", authInfo.getAppKey());
        intent.putExtra("_APP_SECRET_", authInfo.getAppSecret());
        intent.putExtra("_REDIRECT_URI_", authInfo.getRedirectUri());
        intent.putExtra("_KEY_AUTH_WEB_RUL_", ProjectConfig.MOMO_AUTH_HOST + "/oauth/authorize");
        intent.putExtra("_KEY_SCOPE_", authInfo.getScope());
        intent.putExtra("_KEY_ADVANCED_SCOPE_", authInfo.getAdvancedScope());
        intent.putExtra("_KEY_PACKAGE_NAME_", getPackageName());
        intent.putExtra("_KEY_KEYSTORE_MD5_", getKeystoreMd5());

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public String getKeystoreMd5() {

        return SignUtils.getKeystoreMd5(activity);
    }

    public String getPackageName() {

        return activity.getApplication().getPackageName();
    }

    /**
     * Returns true unconditionally, without checking whether any app handles the momosdk URI.
     */
    public boolean isSupportClientSso() {

        return true;
    }
}
