/*
 * Hosts a WebView that runs an authorization-code login. onCreate reads the app key, secret,
 * redirect URI, scopes and base authorize URL from the launching intent. It builds the full
 * authorize URL, starts AuthPrepareTask and loads the page. onAuthCodeReceived takes the code from
 * a redirect Uri and starts AuthCodeTask. Pressing back finishes with a cancel result. The request
 * fields are saved to and restored from the instance-state bundle, and the package-private fields
 * and static helpers can be reached by other classes in this package.
 */
package com.talvetra.momo.sdk.auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvetra.momo.sdk.auth.util.DeviceInfo;
import com.talvetra.momo.sdk.auth.util.IdRes;
import com.talvetra.momo.sdk.auth.util.LayoutRes;
import com.talvetra.momo.sdk.auth.util.ResourceHelper;
import com.talvetra.momo.sdk.openapi.MomoAuthApi;
import com.talvetra.momo.sdk.view.MProcessDialog;

import java.net.URLEncoder;
import java.util.UUID;

public class MomoAuthActivity extends Activity {

    MProcessDialog progressDialog;
    String appKey;
    String appSecret;
    MomoAuthApi authApi;
    private String authUrl;
    String keystoreMd5;
    String packageName;
    String redirectUri;
    String authCode;
    private String scope;
    private String advancedScope;
    private WebView webView;

    /**
     * Shows the dialog only when it exists and is not already showing, so repeated calls have no
     * effect.
     */
    final void showProgressDialog() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    // Stores the authorization code from the redirect and starts exchanging it.
    static void onAuthCodeReceived(MomoAuthActivity activity, Uri uri) {
        activity.authCode = uri.getQueryParameter("code");
        // When the Uri has no code parameter, getQueryParameter returns null and the task still
        // starts with a null authCode.
        new AuthCodeTask(activity).execute();
    }

    static void dismissProgressDialog(MomoAuthActivity activity) {
        // Dismisses only a showing dialog and skips it once the activity is finishing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }

    public final void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and the WebView id are looked up through ResourceHelper rather than compiled
        // R constants.
        setContentView(ResourceHelper.getLayoutId(this, LayoutRes.AUTH_ACTIVITY));
        this.webView = findViewById(ResourceHelper.getViewId(this, IdRes.WEB_VIEW));
        // The dialog cannot be cancelled by the user and is shown at once. It stays up until
        // dismissProgressDialog is called.
        this.progressDialog = new MProcessDialog(this, "请稍候...");
        this.progressDialog.setCancelable(false);
        this.showProgressDialog();
        this.authApi = new MomoAuthApi();
        this.webView.setWebViewClient(new AuthWebViewClient(this));
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        String appCachePath = getApplicationContext().getDir("webcache", Context.MODE_PRIVATE).getPath();
        String databasePath = getApplicationContext().getDir("webdata", Context.MODE_PRIVATE).getPath();
        // 8388608 bytes is 8 MiB for the application cache.
        settings.setAppCacheMaxSize(8388608);
        settings.setAppCachePath(appCachePath);
        settings.setDatabasePath(databasePath);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        Intent intent = getIntent();
        // Without an intent the request fields keep their current values, which are null on a
        // fresh start.
        if (intent != null) {
            this.appKey = intent.getStringExtra("_APP_KEY_");
            this.appSecret = intent.getStringExtra("_APP_SECRET_");
            this.redirectUri = intent.getStringExtra("_REDIRECT_URI_");
            this.scope = intent.getStringExtra("_KEY_SCOPE_");
            this.advancedScope = intent.getStringExtra("_KEY_ADVANCED_SCOPE_");
            this.packageName = intent.getStringExtra("_KEY_PACKAGE_NAME_");
            this.keystoreMd5 = intent.getStringExtra("_KEY_KEYSTORE_MD5_");
            String authWebUrl = intent.getStringExtra("_KEY_AUTH_WEB_RUL_");
            // With base URL B this yields
            // B?response_type=code&client_id=K&redirect_uri=R&scope=S&advanced_scope=A&state=U&kid=D.
            // Only the redirect URI is URL-encoded. The state is a new random UUID on every
            // onCreate.
            this.authUrl = new StringBuilder(authWebUrl).append("?response_type=code").append("&client_id=").append(this.appKey)
                    .append("&redirect_uri=").append(URLEncoder.encode(this.redirectUri)).append("&scope=").append(this.scope)
                    .append("&advanced_scope=").append(this.advancedScope).append("&state=").append(UUID.randomUUID().toString())
                    .append("&kid=").append(DeviceInfo.getKid(this)).toString();
        }
        // The prepare task is started before the page load begins. This method does not wait for
        // it to finish.
        new AuthPrepareTask(this).execute();
        this.webView.loadUrl(this.authUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. Every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent();
        // The caller receives RESULT_CANCELED with result_code -2 and a cancellation message.
        // Returning true consumes the event, so the default back handling does not also run.
        intent.putExtra("result_code", -2);
        intent.putExtra("result_message", "取消授权");
        setResult(RESULT_CANCELED, intent);
        finish();
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        bundle.getBoolean("_saved_instance", false);
        // This runs after onCreate, so these values overwrite the ones just read from the intent,
        // but the WebView has already loaded the URL built in onCreate.
        this.redirectUri = bundle.getString("_REDIRECT_URI_");
        this.appKey = bundle.getString("_APP_KEY_");
        this.appSecret = bundle.getString("_APP_SECRET_");
        this.authUrl = bundle.getString("_KEY_AUTH_WEB_RUL_");
        this.scope = bundle.getString("_KEY_SCOPE_");
        this.advancedScope = bundle.getString("_KEY_ADVANCED_SCOPE_");
        this.packageName = bundle.getString("_KEY_PACKAGE_NAME_");
        this.keystoreMd5 = bundle.getString("_KEY_KEYSTORE_MD5_");
        this.authCode = bundle.getString("_KEY_REQUEST_CODE_");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The WebView, dialog and API object are not saved, because onCreate creates them again.
        // The _KEY_AUTH_WEB_RUL_ key here holds the full authorize URL, while in the intent it
        // holds the base URL.
        bundle.putBoolean("_saved_instance", true);
        bundle.putString("_REDIRECT_URI_", this.redirectUri);
        bundle.putString("_APP_KEY_", this.appKey);
        bundle.putString("_APP_SECRET_", this.appSecret);
        bundle.putString("_KEY_AUTH_WEB_RUL_", this.authUrl);
        bundle.putString("_KEY_SCOPE_", this.scope);
        bundle.putString("_KEY_ADVANCED_SCOPE_", this.advancedScope);
        bundle.putString("_KEY_PACKAGE_NAME_", this.packageName);
        bundle.putString("_KEY_KEYSTORE_MD5_", this.keystoreMd5);
        bundle.putString("_KEY_REQUEST_CODE_", this.authCode);
    }
}
