package org.cocos2dx.lua;

import android.os.Bundle;

import com.IM.TencentIM;
import com.utils.SystemUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: the engine runs the Lua scripts in it. */
public class AppActivity extends Cocos2dxActivity {
    private static boolean isInitialized = false;

    public static boolean getIsInitialized() {
        return isInitialized;
    }

    /** Hands the running activity to the chat wrapper (TencentIM.getInstance calls this once). */
    public static void initTencentIm() {
        TencentIM.getInstance().initIMSdk((Cocos2dxActivity) getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.initAppActivity(this);
        AppUtils.syncIsDebug(this);
        isInitialized = true;
    }
}
