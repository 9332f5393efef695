/*
 * Checks the app with the server in the background. A pass leaves the activity running. An
 * IOException shows a toast and finishes the activity with result_code -1 and the same message,
 * still under RESULT_OK.
 */
package com.talvetra.momo.sdk.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

/** Checks the app's key, secret, package and signature with the server; a refusal ends the sign-in. */
class AuthPrepareTask extends AsyncTask<Void, Void, Boolean> {

    private final MomoAuthActivity activity;

    AuthPrepareTask(MomoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            activity.authApi.checkAppInfo(activity.appKey, activity.appSecret, activity.packageName, activity.keystoreMd5);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Nothing is done on success, or when the activity is already finishing.
        if (ok || activity.isFinishing()) {
            return;
        }
        activity.showToast("应用校验失败");
        Intent intent = new Intent();
        intent.putExtra("result_code", -1);
        intent.putExtra("result_message", "应用校验失败");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
