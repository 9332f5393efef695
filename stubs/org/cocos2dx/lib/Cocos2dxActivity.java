/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is a host program that is not rebuilt here).
 * It keeps the running activity as the engine's context, tells what the native engine asks of
 * AppAdapterBridge at start, and runs GL-thread work on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        System.out.println("engine: game folder " + askBridge("getGameFolder")
                + ", project " + askBridge("getGameProjectName"));
    }

    /** The native engine reads these private statics through JNI. */
    private static String askBridge(String name) {
        try {
            Method m = Class.forName("org.cocos2dx.lua.AppAdapterBridge").getDeclaredMethod(name);
            m.setAccessible(true);
            return (String) m.invoke(null);
        } catch (Exception e) {
            return "?";
        }
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
