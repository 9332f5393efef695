/*
 * Checks GameNotchScreenUtil and AppUtils.isDebug through the Lua console. Both cache their
 * answers in statics, so the test clears them with reflection before each case and again at the
 * end.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.talvetra.framework.utils.StatusBarUtil;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameNotchScreenUtilTest {
    private static String lua(String call) {
        return LuaConsole.execute("org.cocos2dx.lua.GameNotchScreenUtil " + call);
    }

    /**
     * Clears both cached flags so the next isNotchScreen and getNotchHeight calls work their
     * answers out again from the current device.
     */
    private static void forgetNotch() {
        ReflectionHelpers.setStaticField(GameNotchScreenUtil.class, "isNotchScreenValueInited", false);
        ReflectionHelpers.setStaticField(GameNotchScreenUtil.class, "isNotchHeightValueInited", false);
    }

    @Test
    public void notchAndDebugFacts() {
        Application app = RuntimeEnvironment.getApplication();
        // Set to null so that isDebug is worked out again from the FLAG_DEBUGGABLE set on the next
        // line.
        ReflectionHelpers.setStaticField(AppUtils.class, "isDebug", null);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppStart.launch(null);
        assertEquals("=> true", LuaConsole.execute("org.cocos2dx.lua.AppUtils isDebug"));

        forgetNotch();
        // Without the feature flag there is no notch, and the height is 0.
        assertEquals("=> false", lua("isNotchScreen"));
        assertEquals("=> 0", lua("getNotchHeight"));

        forgetNotch();
        // The manufacturer together with its screen feature flag makes the device count as
        // notched, and the notch height is then the status bar's height.
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("=> true", lua("isNotchScreen"));
        int statusBar = StatusBarUtil.getStatusBarHeight(app);
        assertNotEquals(0, statusBar);
        assertEquals("=> " + statusBar, lua("getNotchHeight"));

        assertEquals("=> false", lua("isForceHideNotch"));
        // force_black = 1 in the global settings makes isForceHideNotch true.
        Settings.Global.putInt(app.getContentResolver(), "force_black", 1);
        assertEquals("=> true", lua("isForceHideNotch"));
        ReflectionHelpers.setStaticField(AppUtils.class, "isDebug", null);
        forgetNotch();
    }
}
