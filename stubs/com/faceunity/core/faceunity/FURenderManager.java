/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): licence registration. The licence check stays in force: every registration is refused.
 */
package com.faceunity.core.faceunity;

import android.content.Context;
import android.util.Log;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public class FURenderManager {
    public static final int AUTH_REFUSED = 10001;

    public static void setKitDebug(FULogger.LogLevel level) {
    }

    public static void setCoreDebug(FULogger.LogLevel level) {
    }

    public static void registerFURender(Context context, byte[] auth, OperateCallback callback) {
        String error = "licence refused for an auth pack of " + (auth == null ? 0 : auth.length) + " bytes";
        Log.w("FURenderManager", error);
        callback.onFail(AUTH_REFUSED, error);
    }
}
