package com.utils;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

/** Java to Lua: sends JSON events to Lua functions on the engine's GL thread. */
public class GameBridge {
    private static final String TAG = "GameBridge";
    public static final String LOG_FILE = "game.log";
    private static int luaHandler = -1;

    /** Lua registers the global handler that callLuaHandler sends to. */
    public static void registerLuaHandler(int handler) {
        luaHandler = handler;
    }

    public static void callLuaHandler(JSONObject json) {
        executeLuaHandler(luaHandler, json);
    }

    public static void executeLuaHandler(final int handler, JSONObject json) {
        if (handler == -1) {
            fileLog("no lua handler for " + json);
            return;
        }
        final String payload = json.toString();
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, payload);
            }
        };
        if (activity != null) {
            activity.runOnGLThread(call);
        } else {
            call.run();
        }
    }

    /** Appends a time-stamped line to the game's log file in SystemUtils' temp folder; never throws. */
    public static synchronized void fileLog(String line) {
        Log.i(TAG, String.valueOf(line));
        try (FileWriter out = new FileWriter(new File(SystemUtils.getTempDir(), LOG_FILE), true)) {
            out.write(SystemUtils.convertTime(System.currentTimeMillis()) + " " + line + "\n");
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + LOG_FILE, e);
        }
    }
}
