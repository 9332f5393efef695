/*
 * Watches the sign-in WebView. A URL beginning with the activity's redirect URI goes to
 * onAuthCodeReceived instead of loading. Page starts and ends show and dismiss the wait dialog,
 * and load errors show their description as a toast.
 */
package com.talvetra.momo.sdk.auth.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the wait dialog while a page loads and hands the redirect back to the activity. */
class AuthWebViewClient extends WebViewClient {

    private final MomoAuthActivity activity;

    AuthWebViewClient(MomoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A prefix match catches the redirect with any query; returning true keeps the WebView
        // from loading it, and returning false lets it load normally.
        if (activity.redirectUri != null && url.startsWith(activity.redirectUri)) {
            MomoAuthActivity.onAuthCodeReceived(activity, Uri.parse(url));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showProgressDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MomoAuthActivity.dismissProgressDialog(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showToast(description);
    }
}
