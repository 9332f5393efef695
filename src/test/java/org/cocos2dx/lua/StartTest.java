/*
 * Checks the basic start. The launcher must reach an initialized AppActivity. A LuaConsole call to
 * an existing static Java method gives "=> value", a misspelled method name gives "!! ERROR", and
 * a method with no result gives null. An event sent after handler 7 is registered must reach Lua
 * as "7 {json}" once AppStart.follow has run.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.utils.GameBridge;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToTheGameAndLuaCallsReachJavaAndBack() throws Exception {
        AppStart.launch(null);
        assertTrue(AppStart.showing instanceof AppActivity);
        assertTrue(AppActivity.getIsInitialized());

        assertEquals("=> false", LuaConsole.execute("org.cocos2dx.lua.AppUtils isDebug"));
        assertTrue(LuaConsole.execute("org.cocos2dx.lua.AppUtils isDebugg").startsWith("!! ERROR"));

        assertEquals(null, LuaConsole.execute("com.utils.GameBridge registerLuaHandler 7"));
        GameBridge.callLuaHandler(new JSONObject().put("event", "ping"));
        AppStart.follow();
        assertTrue(Cocos2dxLuaJavaBridge.sent.contains("7 {\"event\":\"ping\"}"));
    }
}
