/*
 * Calls SystemUtils and related helpers through the Lua console and checks each "=> value" reply,
 * while Robolectric shadows supply the device facts: telephony ids, permissions, package metadata,
 * started activities and the SDK level. Cached statics are reset with ReflectionHelpers before a
 * test reads them, and those a test changes are put back in a finally block, because statics
 * persist from one test to the next. The report test starts its own GameServer and polls its
 * received folder.
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.AppConfig;
import org.cocos2dx.lua.AppStart;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    /**
     * The console's reply is "=> " followed by the value, so an empty value reads as "=> ".
     */
    private static String lua(String call) {
        return LuaConsole.execute("com.utils.SystemUtils " + call);
    }

    @Test
    public void channelAndDeviceIdentity() {
        SystemUtils.s_savedDeviceId = null; // statics outlive the app of an earlier test, whose update gate read the id
        // AppConfig's cached instance is cleared so that it is rebuilt for the app launched next.
        ReflectionHelpers.setStaticField(AppConfig.class, "sAppConfig", null);
        AppStart.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("=> 3", lua("getChannelID"));

        SystemUtils.s_savedDeviceId = null;
        ReflectionHelpers.setStaticField(AppConfig.class, "sAppConfig", null); // not the store of an earlier test's app
        String id = lua("getDeviceID");
        // A new id has the prefix zyu and 14 letters or digits; the reply is passed as the assert
        // message so that a failure shows it.
        assertTrue(id, id.matches("=> zyu[A-Za-z0-9]{14}"));
        SystemUtils.s_savedDeviceId = null;
        ReflectionHelpers.setStaticField(AppConfig.class, "sAppConfig", null); // as after a restart
        // With the in-memory id and the config both cleared, the same id must come back, so it is
        // read from storage rather than generated again.
        assertEquals(id, lua("getDeviceID"));
        assertEquals(id, lua("getSafeDeviceid"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        assertEquals("=> a1b2c3d4e5f6", lua("getAndroidID"));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setImei(1, "860000000000002");
        // Without READ_PHONE_STATE, getIMEI gives an empty reply rather than failing.
        assertEquals("=> ", lua("getIMEI"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission, getIMEI gives the shadow's device id and getIMEIV3 gives the IMEI
        // of slot 1.
        assertEquals("=> 860000000000001", lua("getIMEI"));
        assertEquals("=> 860000000000002", lua("getIMEIV3"));

        assertEquals("=> ", lua("getOAID"));
        assertEquals("=> ", lua("getAAID")); // no vendor id service: no id, not the error's text
        assertEquals("=> 1.0.0", lua("getAppVersion"));
        // The ABI is the first entry of Build.SUPPORTED_ABIS as the runtime reports it.
        assertEquals("=> " + Build.SUPPORTED_ABIS[0], lua("getABI"));
        assertEquals("=> false", lua("isRoot"));
    }

    /** The Huawei app market's data provider, which knows nothing of this app. */
    public static class EmptyAppMarket extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A cursor with five columns and no rows, so the lookup finds no row for the app.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"a", "b", "c", "d", "e"}); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void huaweiChannelStaysWhenTheMarketHasNoSubChannel() throws Exception {
        AppStart.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        // Puts APP_CHANNEL = 4 into the installed package's metadata, where the channel lookup
        // reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_CHANNEL", "4");
        // Registers the empty provider under the authority the channel lookup queries.
        Robolectric.buildContentProvider(EmptyAppMarket.class).create("com.huawei.appmarket.commondata");
        // An empty cached channel forces a fresh lookup; the finally block empties it again so
        // later tests do not get this test's 4.
        ReflectionHelpers.setStaticField(SystemUtils.class, "_appChannel", "");
        try {
            // Because the market has no row, the metadata channel 4 is kept.
            assertEquals("=> 4", lua("getChannelID"));
        } finally {
            ReflectionHelpers.setStaticField(SystemUtils.class, "_appChannel", "");
        }
    }

    @Test
    public void imeiBelowAndroid8IsTheDeviceId() {
        AppStart.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        // IMEIs are set for slots 0 and 1, so any use of getImei would show in the replies.
        shadowOf(tm).setImei(0, "860000000000009");
        shadowOf(tm).setImei(1, "860000000000002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25); // Android 7.1: no getImei there
        try {
            // Below API 26, getIMEIV2 falls back to the device id, and getIMEIV3 has nothing to
            // give.
            assertEquals("=> 860000000000001", lua("getIMEIV2"));
            assertEquals("=> ", lua("getIMEIV3"));
        } finally {
            // Restored in the finally block so that a failed assert does not leave later tests on
            // SDK 25.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void permissionsAndSystemScreens() {
        AppStart.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        // -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED.
        assertEquals("=> -1", lua("checkHasPermission \"android.permission.CAMERA\""));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("=> 0", lua("checkHasPermission \"android.permission.CAMERA\""));
        // The names are separated by semicolons and are requested in order from the showing
        // activity, even though the camera permission is already granted.
        assertEquals("=> true", lua("requestApplyPermissionMulti \"android.permission.CAMERA;android.permission.RECORD_AUDIO\""));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(AppStart.showing).getLastRequestedPermission().requestedPermissions);
        // Empties the started-activity queue so that each getNextStartedActivity below sees only
        // the intent of the call just before it.
        shadowOf(app).clearNextStartedActivities();

        lua("gotoAppDetailSetting");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The intent's data is "package:" followed by the app's package name.
        assertEquals("package:com.cd.eate.ktv", next.getDataString());
        lua("startPhoneSetting \"android.settings.WIFI_SETTINGS\"");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        lua("goBackHome");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        lua("goToMarket"); // no market app on this device
        assertNull(shadowOf(app).getNextStartedActivity());
        // A resolver for the market intent of com.other.app gives goToOtherAppMarket an activity
        // to start.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.other.app"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.market";
        info.activityInfo.name = "com.market.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, info);
        lua("goToOtherAppMarket \"com.other.app\"");
        assertEquals("market://details?id=com.other.app", shadowOf(app).getNextStartedActivity().getDataString());

        lua("goToOtherAppByScheme \"otherapp://open?x=1\"");
        // The scheme URI becomes the intent's data unchanged.
        assertEquals("otherapp://open?x=1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportsReachTheReportServerAndTheCrashAgent() throws Exception {
        File data = Files.createTempDirectory("reports").toFile();
        // A server of this test's own, stopped in the finally block, where the host property is
        // cleared as well.
        GameServer server = GameServer.start(data, 0);
        try {
            System.setProperty(ProjectConfig.HOST_PROPERTY, server.host());
            Application app = RuntimeEnvironment.getApplication();
            ProjectConfig.init(app);
            AppStart.launch(null);
            // Resetting the counter makes the first reportError count 1, which the errorCount1
            // check relies on.
            SystemUtils.curErrorReportCount = 0;

            lua("reportBiLog \"login\" \"ok\"");
            // The BI report carries its payload as a JSON string in content, hence the nested
            // parse; appChannel is 3.
            JSONObject bi = new JSONObject(new JSONObject(awaitReport(data, "login")).getString("content"));
            assertEquals("ok", bi.getString("sub_type"));
            assertEquals("3", bi.getString("appChannel"));

            lua("reportError \"boom\" \"at game.lua:1\"");
            // The reason joins message and stack without a separator; the same error is also sent
            // as a java_error report and leaves a file in the app's crash folder.
            assertTrue(awaitReport(data, "reason: boomat game.lua:1").contains("errorCount1"));
            assertTrue(awaitReport(data, "java_error").contains("boom"));
            String[] kept = new File(app.getFilesDir(), "crash").list();
            assertTrue(kept != null && kept.length > 0);

            lua("successEnterCocosReport");
            awaitReport(data, "error\\\":\\\" just notice succeed after 1"); // its BI copy, the last post
            // The plain report of the same notice, whose reason has a second space after the
            // colon.
            awaitReport(data, "reason:  just notice succeed after 1");
        } finally {
            System.clearProperty(ProjectConfig.HOST_PROPERTY);
            server.stop();
        }
    }

    /**
     * Polls the received folder up to 100 rounds of 50 ms, reading each file as UTF-8, and returns
     * the first file that contains part; a null listFiles before any report counts as empty.
     */
    private static String awaitReport(File data, String part) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] files = new File(data, "received").listFiles();
            for (File f : files == null ? new File[0] : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                if (text.contains(part)) return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no report with " + part);
    }

    @Test
    public void fileLogAppendsTimeStampedLines() throws Exception {
        AppStart.launch(null);
        // Each call appends a line with a millisecond timestamp; only the last two lines are
        // checked, because the file may already hold lines from earlier runs.
        GameBridge.fileLog("first line");
        GameBridge.fileLog("second line");
        List<String> lines = Files.readAllLines(new File(SystemUtils.getTempDir(), GameBridge.LOG_FILE).toPath());
        assertTrue(lines.get(lines.size() - 2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} first line"));
        assertTrue(lines.get(lines.size() - 1).endsWith(" second line"));
    }

    @Test
    public void fileObfuscationRoundTrip() throws Exception {
        File file = File.createTempFile("plain", ".bin");
        byte[] plain = "local x = 1 -- game script".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), plain);
        byte[] bytes = FileEncryptUtil.getFileToByte(file);
        assertArrayEquals(plain, bytes);
        // The first output byte is the first input byte XORed with 0xF3, and each later one is its
        // input byte XORed with the previous output byte; the two asserts check this for the first
        // two bytes.
        byte[] hidden = FileEncryptUtil.encrypt(bytes.clone());
        assertEquals((byte) (0xF3 ^ plain[0]), hidden[0]);
        assertEquals((byte) (hidden[0] ^ plain[1]), hidden[1]);
        // decrypt reverses the chain and gives back the original bytes.
        assertArrayEquals(plain, FileEncryptUtil.decrypt(hidden));
    }
}
