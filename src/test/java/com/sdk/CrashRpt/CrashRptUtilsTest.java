/*
 * Checks that an uncaught exception on a background thread is written as a JSON report under the
 * app's files/crash directory. The report carries the app ID, channel, version, the user ID set
 * from Lua and the exception type.
 */
package com.sdk.CrashRpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashRptUtilsTest {

    @Test
    public void crashesAreKeptWithTheAppIdentityAndTheUser() throws Exception {
        AppStart.launch(null);
        LuaConsole.execute("com.sdk.CrashRpt.CrashRptUtils setUserId \"42\"");
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crashed");
        });
        worker.start();
        // join returns only after the thread has ended, and the thread's uncaught-exception
        // handling runs on it before that.
        worker.join();

        JSONObject report = null;
        for (File f : new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles()) {
            JSONObject r = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            // Other crash files may be present, so the report is picked by its message.
            if (r.getString("message").equals("worker crashed")) report = r;
        }
        assertNotNull(report);
        assertEquals("YOUR_BUGLY_APP_ID_TEST", report.getString("appId"));
        assertEquals("3", report.getString("channel"));
        assertEquals("1.0.0", report.getString("version"));
        assertEquals("42", report.getString("userId"));
        assertEquals(IllegalStateException.class.getName(), report.getString("type"));
    }
}
