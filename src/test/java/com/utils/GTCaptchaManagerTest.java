/*
 * Drives GTCaptchaManager through the Lua bridge as a game script would. Each test registers a
 * numeric handler and calls methods by name through LuaConsole. It reads the replies from
 * Cocos2dxLuaJavaBridge.sent, where each entry is the handler number, a space and a JSON object.
 * AppStart.launch runs before each test, and AppStart.follow is called after calls and while
 * waiting so queued work can run.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppStart;

import host.Phone;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GTCaptchaManagerTest {

    @Before
    public void start() {
        AppStart.launch(null);
    }

    /**
     * Runs one Lua-style call, then follows so any work it queued is processed before the result
     * is used.
     */
    private static String lua(String call) {
        String out = LuaConsole.execute("com.utils.GTCaptchaManager " + call);
        AppStart.follow();
        return out;
    }

    /** The messages to handler, waiting up to two seconds for count of them. */
    private static List<JSONObject> await(int handler, int count) throws Exception {
        // Polls up to 100 times, 20 ms apart, rebuilding the list from the whole sent log each
        // round. It stops once count matches are found. If time runs out it returns fewer, and a
        // caller's get then throws.
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < 100 && out.size() < count; i++) {
            Thread.sleep(20);
            AppStart.follow();
            out.clear();
            for (String s : Cocos2dxLuaJavaBridge.sent) {
                // Matching on the number followed by a space keeps handler 5 from picking up lines
                // meant for handler 51.
                if (s.startsWith(handler + " ")) out.add(new JSONObject(s.substring(s.indexOf(' ') + 1)));
            }
        }
        return out;
    }

    @Test
    public void startVerifyReportsTheResultForTheConfiguredCaptchaId() throws Exception {
        lua("registerHandler 51");
        lua("startVerify");
        // Plays the user tapping the control labelled "Verify", which finishes verification.
        Phone.tap("Verify");
        JSONObject done = await(51, 1).get(0);
        assertEquals("finishedVerify", done.getString("event"));
        assertEquals(1, done.getInt("status"));
        assertEquals("ktv-local-captcha", done.getString("captcha_id"));
        // The lot number is 32 characters long, and the pass token begins with the captcha output.
        assertEquals(32, done.getString("lot_number").length());
        assertTrue(done.getString("pass_token").startsWith(done.getString("captcha_output")));
        assertTrue(done.getLong("gen_time") > 0);
    }

    @Test
    public void cancelVerifyEndsAPendingVerificationWithASessionError() throws Exception {
        lua("registerHandler 52");
        // Called without follow, so the verification is still pending when cancelVerify runs.
        LuaConsole.execute("com.utils.GTCaptchaManager startVerify");
        lua("cancelVerify");
        List<JSONObject> sent = await(52, 1);
        assertEquals(1, sent.size());
        // The exact string fixes the key order and shows that code is sent as a string, not a
        // number.
        assertEquals("{\"event\":\"captchaSessionError\",\"code\":\"-14460\",\"msg\":\"captcha cancelled\"}",
                sent.get(0).toString());
    }

    @Test
    public void guardReceiptsCarryTheIdsTheyWereAskedFor() throws Exception {
        lua("registerHandler 53");
        lua("geetGuardReceipt \"cap1\"");
        JSONObject first = await(53, 1).get(0);
        lua("geetGuardReceiptById \"cap2\" \"guard9\"");
        // The second reply to handler 53 is at index 1, because the list is rebuilt from the start
        // of the log each time.
        JSONObject second = await(53, 2).get(1);
        assertEquals("geetGuardReceipt", first.getString("event"));
        // With one id, the token starts with the manager's appid and the captcha id. The ById form
        // below puts the given guard id where the appid was, and both replies carry the same
        // geeID.
        assertTrue(first.getString("geeToken").startsWith(GTCaptchaManager.appid + ".cap1."));
        assertEquals("geetGuardReceiptById", second.getString("event"));
        assertTrue(second.getString("geeToken").startsWith("guard9.cap2."));
        assertEquals(first.getString("geeID"), second.getString("geeID"));
    }
}
