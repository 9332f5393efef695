/*
 * Calls the auth API off the main thread with the activity's key, secret and code, then builds the
 * result intent on the main thread. The result is always RESULT_OK: result_code 0 with the token
 * extras marks success, and -1 with a message marks failure.
 */
package com.talvetra.momo.sdk.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.talvetra.momo.sdk.openapi.MomoTokenInfo;

/** Trades the redirect's code for a token and ends the activity with the token bundle. */
class AuthCodeTask extends AsyncTask<Void, Void, MomoTokenInfo> {

    private final MomoAuthActivity activity;

    AuthCodeTask(MomoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MomoTokenInfo doInBackground(Void... voids) {
        try {
            return activity.authApi.auth(activity.appKey, activity.appSecret, activity.authCode);
        } catch (Exception e) {
            // Any failure of the call becomes null, which onPostExecute reports as result_code -1.
            return null;
        }
    }

    @Override
    protected void onPostExecute(MomoTokenInfo info) {
        // A finishing activity gets no result set.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        if (info != null) {
            intent.putExtras(info.toBundle(null));
            intent.putExtra("result_code", 0);
        } else {
            intent.putExtra("result_code", -1);
            intent.putExtra("result_message", "获取令牌失败");
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
