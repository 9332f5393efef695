package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Build flags and server addresses of the app, read from the settings file assets/project_config.properties.
 * The remote flags are overwritten by HotUpdateAdapter from the update server's answer.
 */
public class ProjectConfig {
    private static final String TAG = "ProjectConfig";
    public static final String SETTINGS_FILE = "project_config.properties";
    public static final String HOST_PROPERTY = "game.server.host";

    public static boolean isProduct = false;
    public static boolean use_test_hot = false;
    public static boolean isForceNotEnter = false;
    public static boolean NOT_NEED_UPDATE = false;
    public static String APP_START_URL = null;
    public static String HOT_UPDATE_ERROR_FLAG = "";
    public static com.utils.OAIDHelper oaidHelper = null;
    /** Where SystemUtils posts the error and BI reports. */
    public static String REPORT_LOG_URL = "";
    public static String GTCAPTCHA4_ID = "";
    /** The STS server (ends with '/'), the object storage's endpoint and the public URL base of its photo bucket (OSSClientUtils). */
    public static String LOGIN_SERVER = "";
    public static String OSS_ENDPOINT = "";
    public static String OSS_PATH_URL = "";
    // host of the sign-in SDK (com.talvetra.momo.sdk: authorize page, app check, token)
    public static String MOMO_AUTH_HOST = "";

    // The start-up update gate (HotUpdateAdapter): addresses and files from the settings,
    // remote flags from the APK manifest, the stage reached for failure reports.
    public static String UPDATE_APK_MANIFEST_URL = "";
    public static String HOTUPDATE_URL_1 = "";
    public static String HOTUPDATE_URL_2 = "";
    public static String FIRST_PACKAGE_NAME = "";
    public static String VERSION_FILE_NAME = "";
    public static String APK_UPDATE_MSG = "";
    public static String OAID_BLACK_BRAND_LIST = "";
    public static boolean COULD_GO_TO_APP_MARKET = false;
    public static boolean USE_RESUME_WAY_TO_UPDATE = false;
    public static boolean JUMP_UPDATE_WHEN_ERROR = true;
    public static boolean OPPO_VIVO_NOT_FINISH_LUNCH_ACTIVITY = true;
    public static boolean IS_CHECK_APK_UPDATED = true;
    public static boolean ZEGO_TEST_ENV = true;
    public static boolean NEED_CHECK_EMNLATOR = true;
    public static int EMULATOR_SUSPECT_LIMIT = 3;
    public static int CUR_PROCESS = 0;

    private static Context sContext;
    private static final Properties sSettings = new Properties();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sSettings.clear();
        try (InputStream in = sContext.getAssets().open(SETTINGS_FILE)) {
            sSettings.load(in);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + SETTINGS_FILE, e);
        }
        isProduct = Boolean.parseBoolean(getSetting("isProduct", "false"));
        UPDATE_APK_MANIFEST_URL = getSetting("apkManifestUrl", "");
        HOTUPDATE_URL_1 = getSetting("hotUpdateUrl1", "");
        HOTUPDATE_URL_2 = getSetting("hotUpdateUrl2", "");
        FIRST_PACKAGE_NAME = getSetting("firstPackage", "");
        VERSION_FILE_NAME = getSetting("versionFile", "");
        REPORT_LOG_URL = getSetting("REPORT_LOG_URL", "");
        GTCAPTCHA4_ID = getSetting("gtCaptcha4Id", "");
        LOGIN_SERVER = getSetting("LOGIN_SERVER", "");
        OSS_ENDPOINT = getSetting("OSS_ENDPOINT", "");
        OSS_PATH_URL = getSetting("OSS_PATH_URL", "");
        MOMO_AUTH_HOST = getSetting("MOMO_AUTH_HOST", "");
    }

    /** A setting with {host} replaced by the game server's address. */
    public static String getSetting(String key, String def) {
        String value = sSettings.getProperty(key);
        if (value == null) return def;
        String host = System.getProperty(HOST_PROPERTY, sSettings.getProperty("host", ""));
        return value.replace("{host}", host);
    }

    public static String getProjectName() {
        return getSetting("projectName", "game");
    }

    /** The writable game folder: the hot-update search path that the engine is told. */
    public static String getProjectRoot() {
        return new File(sContext.getFilesDir(), getProjectName()).getAbsolutePath();
    }
}
