/*
 * Central table of constants and directory getters for the app's on-device storage. Fixed names,
 * sizes, codes and preference keys sit at the top. The external paths are joined once, at class
 * initialization, from the external storage root. The getters turn those paths into File objects
 * and create each directory with mkdirs when it is missing. Roots include the external app home,
 * per-account folders under PATH_USERS that follow AppKit's current account, the context's
 * internal files directory, and the MomoDir-based getDir family, which resolves against a
 * separately computed APP_HOME_PATH. Many getters cache their File in a static field on first use,
 * while the per-account ones rebuild the path on every call.
 */
package com.talvetra.momo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talvetra.framework.storage.file.MomoDir;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.momo.common.AppKit;
import com.talvetra.momoenc.APIEncConfigs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Every member is static, and the class is abstract, so it cannot be instantiated directly and
 * acts as a namespace.
 */
public abstract class Configs {
    public static final String ACTION_APPLICATION_DEVELOPMENT_SETTINGS = "com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS";
    public static final String ALERT_FLAG_CDMA_LOACTE = "<1>";
    public static final String ALIPAY_PLUGIN_NAME = "alipay_msp_3.5.4_201306191652.mp3";
    /**
     * Set only inside initAppHomeDir and read by every getDir overload. It stays null until a
     * getDir call runs while storage is mounted, and it is reset to null if building it throws.
     */
    private static String APP_HOME_PATH;
    public static final long CHECK_VERSION_TIME = 86400;
    public static final long COMMEND_VIDEO_FLUSH_TIME = 600000;
    public static final String CONFIGS_DOWNLOAD_IMAGE_TYPE_JPG = ".jpg";
    public static final String CONFIGS_DOWNLOAD_IMAGE_TYPE_WEBP = ".webp";
    public static final int CONTEXT_LENGTH = 512;
    /**
     * Mutable, unlike most entries here: it starts false and any class can reassign it at runtime.
     */
    public static boolean DEBUGGABLE = false;
    public static final int DEFAULT_FEED_IMAGE_FITLER_SIZE = 640;
    public static final int DEFAULT_IMAGE_SIZE_LIMIT_LONG = 1080;
    public static final int DEFAULT_IMAGE_SIZE_LIMIT_SHORT = 720;
    public static final int DEFAULT_IMAGE_UPLOAD_QUALITY = 70;
    public static final String DIR_APPHOME = "talvetra";
    private static final String DIR_NAME_AVATAR = "/avatar";
    private static final String DIR_NAME_BUFFERED_AUDIO = "/temp_audio";
    public static final String DIR_NAME_BUFFERED_VCHAT_AUDIO = "/temp_vchat_audio";
    public static final String DIR_NAME_CAMERA = "/MOMO";
    private static final String DIR_NAME_DITTY_MUSIC = "/audio2/ditty";
    private static final String DIR_NAME_EVENT = "/event";
    private static final String DIR_NAME_FEED_VIDEO = "/feedvideo";
    private static final String DIR_NAME_FRONT_PAGE = "/front_page";
    private static final String DIR_NAME_GAME_CACHE_FILE = "/game";
    private static final String DIR_NAME_IMAGE_LARGE = "/large";
    private static final String DIR_NAME_IMAGE_ORIGIN = "/org";
    private static final String DIR_NAME_IMAGE_THUMB = "/thumb";
    private static final String DIR_NAME_IMAGE_THUMB_250 = "/thumb_250";
    private static final String DIR_NAME_IMAGE_THUMB_400 = "/thumb_400";
    private static final String DIR_NAME_IMAGE_THUMB_96 = "/thumb_96";
    private static final String DIR_NAME_LOG = "/log2";
    public static final String DIR_NAME_MICROVIDEO = "/microVideo";
    private static final String DIR_NAME_SHARE = "/share_img";
    private static final String DIR_NAME_SPLASH_FILE = "/splash";
    private static final String DIR_NAME_TEMP = "/temp";
    private static final String DIR_NAME_TEMP_VIDEO = "/tempvideo";
    private static final String DIR_NAME_USERS = "/users";
    private static final String DIR_NAME_USERS_ANIMOJI = "/animoji";
    private static final String DIR_NAME_USERS_AUDIO = "/audio2";
    private static final String DIR_NAME_USERS_AUDIO_ENHANCE = "/audio_";
    private static final String DIR_NAME_USERS_IMAGES = "/images";
    private static final String DIR_NAME_USERS_MAP = "/map";
    private static final String DIR_NAME_USERS_VIDEO = "/video";
    private static final String DIR_NAME_WEIBO = "/weibo";
    private static final String DIR_NAME_WEIBO_AVATAR = "/avatar";
    private static final String DIR_NAME_WEIBO_MIDDLE = "/middle";
    private static final String DIR_NAME_WEIBO_ORIGINA = "/origina";
    public static final String DIR_PATCH = "/patch";
    /**
     * Audio and video share the same minimum of 200. The video maximum 10485760 is 10 × 1024 ×
     * 1024, and the profile video maximum 4194304 is 4 × 1024 × 1024.
     */
    public static final int FILE_LENGHT_AUDIO_MAX = 256000;
    public static final int FILE_LENGHT_AUDIO_MIN = 200;
    public static final int FILE_LENGHT_VIDEO_MAX = 10485760;
    public static final int FILE_LENGHT_VIDEO_MIN = 200;
    public static final int FILE_LENGHT_VIDEO_PROFILE_MAX = 4194304;
    public static final long FOLLOW_FLUSH_TIME = 900000;
    public static final long FRIEND_FLUSH_TIME = 900000;
    public static final long FULLSEARCH_FULL_TIME = 21600;
    public static final String GIF_SUFFIX = ".gif_";
    public static final int GROUPSEARCH_LENGTH = 20;
    public static final String HA = "https://api.vendor.example";
    public static final String HCI_P2P = "http://chatst.vendor.example";
    public static final String HI = "http://img.vendor-cdn.example";
    public static final String HS = "https://www.vendor.example";
    public static final int IMAGE_CROP_DEFAULT_WIDTH = 300;
    public static final int IMAGE_MAX_FEED_HEIGHTSIZE = 3000;
    public static final int IMAGE_MAX_FEED_WIDTHSIZE = 720;
    public static final int IMAGE_MAX_PHOTO_SIZE = 640;
    public static final int IMAGE_MIN_PHOTO_SIZE = 150;
    public static final int IMAGE_SAVE_QUALITY = 85;
    /**
     * All IMAGE_TYPE codes are distinct ints, with gaps at 8, 9, 19 and 30, plus the outlying
     * 10086. A new code should pick an unused value so it stays distinguishable from these.
     */
    public static final int IMAGE_TYPE_ALBUM_250x250 = 40;
    public static final int IMAGE_TYPE_ALBUM_400X400 = 39;
    public static final int IMAGE_TYPE_ALBUM_96X96 = 10;
    public static final int IMAGE_TYPE_ALBUM_LARGE = 2;
    public static final int IMAGE_TYPE_ALBUM_SMALL = 3;
    public static final int IMAGE_TYPE_AR_PET_BANNER = 41;
    public static final int IMAGE_TYPE_CHAT_LARGE = 0;
    public static final int IMAGE_TYPE_CHAT_ORIGIN = 32;
    public static final int IMAGE_TYPE_CHAT_SMALL = 1;
    public static final int IMAGE_TYPE_CHAT_VIDEO = 22;
    public static final int IMAGE_TYPE_DRAWABLE = 10086;
    public static final int IMAGE_TYPE_EVENTIMG_L = 21;
    public static final int IMAGE_TYPE_EVENTIMG_S = 20;
    public static final int IMAGE_TYPE_FEEDIMG_250X250 = 31;
    public static final int IMAGE_TYPE_FEEDIMG_400X400 = 38;
    public static final int IMAGE_TYPE_FEEDIMG_L = 16;
    public static final int IMAGE_TYPE_FEEDIMG_S = 15;
    public static final int IMAGE_TYPE_FEEDVIDEO_L = 28;
    public static final int IMAGE_TYPE_FEEDVIDEO_S = 29;
    public static final int IMAGE_TYPE_GCHAT_LARGE = 13;
    public static final int IMAGE_TYPE_GCHAT_ORIGIN = 33;
    public static final int IMAGE_TYPE_GCHAT_SMALL = 14;
    public static final int IMAGE_TYPE_GCHAT_VIDEO = 23;
    public static final int IMAGE_TYPE_INDUSTRY_L = 12;
    public static final int IMAGE_TYPE_INDUSTRY_S = 11;
    public static final int IMAGE_TYPE_LOCAL_CONENT = 35;
    public static final int IMAGE_TYPE_LOCAL_PATH = 27;
    public static final int IMAGE_TYPE_LOCATION = 4;
    public static final int IMAGE_TYPE_MOMENT_L = 37;
    public static final int IMAGE_TYPE_MOMENT_S = 36;
    public static final int IMAGE_TYPE_RCHAT_LARGE = 25;
    public static final int IMAGE_TYPE_RCHAT_ORIGIN = 34;
    public static final int IMAGE_TYPE_RCHAT_SMALL = 26;
    public static final int IMAGE_TYPE_RCHAT_VIDEO = 24;
    public static final int IMAGE_TYPE_SHARED = 17;
    public static final int IMAGE_TYPE_URL = 18;
    public static final int IMAGE_TYPE_WEIBO_LARGE = 7;
    public static final int IMAGE_TYPE_WEIBO_MIDEEL = 6;
    public static final int IMAGE_TYPE_WEIBO_SMALL = 5;
    public static final int JOB_COMPANY_MAX_LENGTH = 20;
    public static final int LOCATION_GOOGLE_CYCLE_COUNT = 3;
    public static final int LOCATION_MOMO_CYCLE_COUNT = 3;
    public static final long LOCATION_SERVICE_OFFSET = 300;
    public static final long LOCATION_TIME_GPS = 60000;
    public static final long LOCATION_TIME_NETWORK = 15000;
    public static final int LOC_ACC_LIMIT = 1200;
    public static final int LOC_DISTANCE_LIMIT = 3000;
    public static final String LOG_ERROR_FILEEX = "_";
    public static final String LOG_ERROR_PREFIX = "e";
    public static final String LOG_ERROR_PREFIX_OLD = "error_";
    public static final String LOG_SUFFIX = ".log";
    public static final String LOG_TYPE_DEBUG_PREFIX = "debug";
    public static final String LOG_TYPE_ERROR_PREFIX = "err";
    public static final String LOG_TYPE_WARN_PREFIX = "warn";
    /**
     * Error, warn and debug take 1, 2 and 3, matching the err, warn and debug prefixes declared
     * just above.
     */
    public static final int LOG_VALUE_DEBUG = 3;
    public static final int LOG_VALUE_ERROR = 1;
    public static final int LOG_VALUE_WARN = 2;
    public static final long LSERVICE_PERIOD = 60;
    public static final int NAME_LENGTH = 24;
    public static final long NEARBY_FLUSH_TIME = 900000;
    public static final int NEARBY_SITE_GROUPCOUNT = 3;
    /**
     * Login passwords are bounded to 8..16 characters by these two values, while
     * REGISTER_PASSWORD_MIN_LENGTH below sets a separate, lower minimum of 6.
     */
    public static final int PASSWORD_MAX_LENGTH = 16;
    public static final int PASSWORD_MIN_LENGTH = 8;
    private static final String PATH_MOMENT_ABTEST = "/abtest";
    private static final String PATH_MOMENT_DOKI = "/doki";
    public static final String PATH_PERFORMANCE_BLOCK = "/block";
    /**
     * Written by getCurrentUserPath whenever an account is current, and null until the first such
     * call. When no account is current, that method returns early without touching this field, so
     * it keeps the last account's path.
     */
    public static String PATH_USERS_MOMOID = null;
    public static final String PERFORMANCE_OPEN = "performance_open";
    public static final int PFEED_DIS_LIMIT = 2000;
    public static final String PICTURE_SUFFIX = ".jpg_";
    public static final String PUBLIC_COVER_GUEST_ACTIVE_TIME = "cover_guest_active_time";
    public static final String PUBLIC_LOGIN_GUEST_ACTIVE_TIME = "login_guest_active_time";
    public static final String PUBLIC_PREFERENCE_KEY_BAIDULOCATE_TIMESTAMP = "baidu_locate_timestamp";
    public static final String PUBLIC_PREFERENCE_KEY_CHATBG_RESOURSEID = "chatbg_resourseid";
    public static final String PUBLIC_PREFERENCE_KEY_CHATBG_SMALL_RESOURSEID = "chatbg_small_resourseid";
    public static final String PUBLIC_PREFERENCE_KEY_CHECKVERSION_TIME = "last_checkversion_time";
    public static final String PUBLIC_PREFERENCE_KEY_CLEAR_TIME = "last_cleartime";
    public static final String PUBLIC_PREFERENCE_KEY_COOKIE = "cookie";
    public static final String PUBLIC_PREFERENCE_KEY_GUESID = "guest_cache_id";
    public static final String PUBLIC_PREFERENCE_KEY_GUEST_COOKIE = "guest_cookie";
    public static final String PUBLIC_PREFERENCE_KEY_GUEST_FILTER_GENDER = "guest_filter_gender";
    public static final String PUBLIC_PREFERENCE_KEY_GUIDE = "guide_";
    public static final String PUBLIC_PREFERENCE_KEY_HIDDEN_SETTING_CONFIG = "hidden_setting_config";
    public static final String PUBLIC_PREFERENCE_KEY_HOST = "host";
    public static final String PUBLIC_PREFERENCE_KEY_IMEI = "imei_cache";
    public static final String PUBLIC_PREFERENCE_KEY_IS_GOOGLE_FIRST = "is_google_first_locate";
    public static final String PUBLIC_PREFERENCE_KEY_MOMOID = "momoid";
    public static final String PUBLIC_PREFERENCE_KEY_MOMO_ALIPAY_ID = "mm_alipay_id";
    public static final String PUBLIC_PREFERENCE_KEY_MOMO_LOCATER_TYPE = "momolocate_locater_type_6_2";
    public static final String PUBLIC_PREFERENCE_KEY_MOMO_MULTI_ACCOUNT_USER = "mm_multi_account_user";
    public static final String PUBLIC_PREFERENCE_KEY_MOMO_QQ_ID = "mm_qq_id";
    public static final String PUBLIC_PREFERENCE_KEY_MOMO_WEIXIN_ID = "mm_weixin_id";
    public static final String PUBLIC_PREFERENCE_KEY_PASSWORD = "password";
    public static final String PUBLIC_PREFERENCE_KEY_PORT = "port";
    public static final String PUBLIC_PREFERENCE_KEY_UID = "server_uid_cache";
    public static final String PUBLIC_PREFERENCE_KEY_UNIQUE_TIME = "guest_unique_time";
    public static final String PUBLIC_PREFERENCE_KEY_WIFICHECKVERSIONCOUNT = "wificheckversioncount";
    public static final String PUBLIC_PREFERENCE_VALUE_ROAMVIP_TIP = "roam_vip_tip";
    public static final String RECORD_ANIMOJI_DIRECTORY = "record";
    public static final int REGISTER_PASSWORD_MIN_LENGTH = 6;
    public static final int REMOVE_WARNING_TYPE_NETWORK = 2;
    public static final int REMOVE_WARNING_TYPE_OTHER = 3;
    public static final int REMOVE_WARNING_TYPE_XMPP = 1;
    public static final String SECRETARY_ID = "10000";
    public static final String SEPARATOR_ALERT_FLAG = ";";
    public static final long UPDATE_DIANDIAN_PROFILE = 86400;
    public static final long UPDATE_INDUSTRY_TIME = 43200;
    public static final long UPDATE_LIKE_MATCH_HIGH_QUALITY_WINDOW = 86400;
    public static final long UPDATE_LIKE_MATCH_TEN_MORE_TIMES_GAINED = 259200;
    public static final long UPDATE_OFFIAILACC_TIME = 86400;
    public static final long UPDATE_WEBAPP_TIME = 86400;
    public static final long UPDATE_WIFI_TIME = 86400;
    public static final long UPLOAD_LOGGER_TIME = 1200;
    public static final int USER_GUIDE_MIN = 0;
    public static final int VIDEO_MAX_LENGTH = 100;
    public static final String VIDEO_SUFFIX = ".mp4_";
    public static final int VIP_AVATAR_BG_H = 7;
    public static final int VIP_AVATAR_BG_W = 8;
    public static final String WARNING_TYPE_NETWORK = "NET_DISCONNECTED";
    public static final String WARNING_TYPE_TIMEOUT = "XMPP_TIMEOUT";
    public static final String WARNING_TYPE_XMPP_AUTHFAILED = "XMPP_AUTHFAILED";
    public static final double WELCOME_DEFAULT_LATITUDE = 39.99403d;
    public static final double WELCOME_DEFAULT_LONGITUDE = 116.339293d;
    public static final long WIFI_DOWNLOAD_CHECK_VERSION_COUNT = 1;
    public static final String XH = "ap.vendor.example";
    public static final int XP = 443;
    /**
     * Package-private hook behind getDeviceInfo, getDeviceId and getIMEI. While it is null, those
     * three return null instead of throwing.
     */
    static DeviceInfoProvider deviceInfoProvider = null;
    public static final String mm = "momoid";
    public static final String sss = "session";
    public static boolean useMDDns = false;
    public static final String coo = APIEncConfigs.coo;
    /**
     * Read once when the class initializes. Every PATH_ constant built from it keeps that root
     * even if storage is later unmounted, unlike the getDir family, which checks the mount state
     * on each call.
     */
    public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Avoids a double slash. "/storage/emulated/0" gives "/storage/emulated/0/talvetra", and a root
     * that already ends in "/" gets "talvetra" added directly.
     */
    public static final String PATH_APP_HOME = PATH_SDCARD + (!PATH_SDCARD.endsWith("/") ? "/" + DIR_APPHOME : DIR_APPHOME);
    /**
     * Java requires each of these non-constant paths to be declared after the ones it
     * concatenates. Reordering them would stop compilation with an illegal forward reference.
     */
    public static final String PATH_CAMERA = PATH_APP_HOME + DIR_NAME_CAMERA;
    /**
     * Mutable; starts as the .jpg extension constant, and CONFIGS_DOWNLOAD_IMAGE_TYPE_WEBP is the
     * other extension defined here.
     */
    public static String downImageType = CONFIGS_DOWNLOAD_IMAGE_TYPE_JPG;
    public static final String PATH_CAMERA_TEMP_IMAGE = PATH_APP_HOME + DIR_NAME_TEMP;
    public static final String PATH_AVATAR = PATH_APP_HOME + DIR_NAME_AVATAR;
    public static final String PATH_EVENT = PATH_APP_HOME + DIR_NAME_EVENT;
    public static final String PATH_USERS = PATH_APP_HOME + DIR_NAME_USERS;
    public static final String PATH_PUBLIC_LOG = PATH_APP_HOME + DIR_NAME_LOG;
    public static final String PATH_MDLOG = PATH_APP_HOME + "/mdlog";
    public static final String PATH_MMFILE = PATH_APP_HOME + "/mmfile";
    public static final String PATH_DY_DEBUG = PATH_APP_HOME + "/dyDebug";
    /**
     * Both mmfile subfolders nest under PATH_MMFILE. Calling mkdirs on either one therefore also
     * creates the mmfile parent when it is absent.
     */
    public static final String PATH_MMFILE_UPLOADED = PATH_MMFILE + "/uploaded";
    public static final String PATH_MMFILE_UPLOADING = PATH_MMFILE + "/uploading";
    public static final String PATH_MEMORY = PATH_APP_HOME + "/memory";
    public static final String PATH_SHAREIMAGE = PATH_APP_HOME + DIR_NAME_SHARE;
    public static final String PATH_MICROVIDEO = PATH_APP_HOME + DIR_NAME_MICROVIDEO;
    /**
     * Each is built from two segments, for example PATH_APP_HOME + "/weibo" + "/middle". The large
     * variant uses the "/origina" segment and the thumb variant uses "/thumb".
     */
    public static final String PATH_WEIBO_IMAGE_MIDDLE = PATH_APP_HOME + DIR_NAME_WEIBO + DIR_NAME_WEIBO_MIDDLE;
    public static final String PATH_WEIBO_IMAGE_LARGE = PATH_APP_HOME + DIR_NAME_WEIBO + DIR_NAME_WEIBO_ORIGINA;
    /**
     * The avatar sizes nest under PATH_AVATAR. With the root "/storage/emulated/0", the 96 variant
     * resolves to "/storage/emulated/0/talvetra/avatar/thumb_96".
     */
    public static final String PATH_AVATAR_IMAGE_THUMB = PATH_AVATAR + DIR_NAME_IMAGE_THUMB;
    public static final String PATH_EVENT_IMAGE_THUMB = PATH_EVENT + DIR_NAME_IMAGE_THUMB;
    public static final String PATH_WEIBO_IMAGE_THUMB = PATH_APP_HOME + DIR_NAME_WEIBO + DIR_NAME_IMAGE_THUMB;
    public static final String PATH_AVATAR_IMAGE_96x96 = PATH_AVATAR + DIR_NAME_IMAGE_THUMB_96;
    public static final String PATH_AVATAR_IMAGE_250x250 = PATH_AVATAR + DIR_NAME_IMAGE_THUMB_250;
    public static final String PATH_AVATAR_IMAGE_400x400 = PATH_AVATAR + DIR_NAME_IMAGE_THUMB_400;
    public static final String PATH_EVENT_IMAGE_LARGE = PATH_EVENT + DIR_NAME_IMAGE_LARGE;
    public static final String PATH_AVATAR_IMAGE_LARGE = PATH_AVATAR + DIR_NAME_IMAGE_LARGE;
    public static boolean IS_SHAREWEIBO_IN_USERGUID = true;
    public static final String PATH_MOMENT = PATH_APP_HOME + "/moment";
    /**
     * An alias of PATH_MOMENT, so both names refer to one directory and anything written through
     * either shares it.
     */
    public static final String PATH_QCHAT = PATH_MOMENT;
    public static final String PATH_PERFORMANCE = PATH_APP_HOME + "/performance";
    public static final String PATH_PERFORMANCE_DEBUG = PATH_APP_HOME + "/performance_dev";
    /**
     * The small and large cover folders sit side by side under PATH_MOMENT. They are used by
     * getMomentCoverSFileDir and getMomentCoverLFileDir.
     */
    public static final String PATH_MOMENT_COVER_S = PATH_MOMENT + "/coverS";
    public static final String PATH_MOMENT_COVER_L = PATH_MOMENT + "/coverL";
    /**
     * Private paths that are reached only through get3DRenderHome and getGiftVideoEffectHome.
     */
    private static final String PATH_3D_RENDER = PATH_APP_HOME + "/3DRender";
    private static final String PATH_GIFT_VIDEO_EFFECT = PATH_APP_HOME + "/gift_video_effect";
    public static final String PATH_QUICK_CHAT_VIDEO_ANIM = PATH_APP_HOME + "/quick_chat_video_anim";
    /**
     * Lazy caches for the getters below; none is guarded by a lock. Each getter fills its field on
     * first use and afterwards reuses the same File, re-running mkdirs whenever the directory has
     * vanished.
     */
    private static File cacheDir = null;
    private static File publicCacheDir = null;
    /**
     * Plain mutable counts with starting values of 5, 4 and 4; any class may reassign them at
     * runtime.
     */
    public static int VIP_PROFILE_PERSONAL_COUNT = 5;
    public static int PROFILE_PERSONAL_COUNT = 4;
    public static int PROFILE_OTHERINO_COUNT = 4;
    private static File appHome = null;
    private static File avatarThumPictureHome = null;
    private static File avatarThum96PictureHome = null;
    private static File avatarThum400PictureHome = null;
    private static File avatarThum250PictureHome = null;
    private static File eventThumPictureHome = null;
    private static File cameraHome = null;
    private static File avatarLargePictureHome = null;
    private static File avatarFeed250PictureHome = null;
    private static File avatarFeed400PictureHome = null;
    private static File eventLargePictureHome = null;
    private static File cameraTempPictureHome = null;
    private static File decorationHome = null;
    private static File doubanthumbFile = null;
    private static File weibothumbFile = null;
    private static File weiboMiddleFile = null;
    private static File shareImageFile = null;
    private static File appIconImageFile = null;
    private static File weiboLargeFile = null;
    private static File momentCoverSFile = null;
    private static File momentCoverLFile = null;
    private static File publicLogDir = null;
    private static File uploadDir = null;
    private static File adRenderHome = null;
    private static File giftVideoEffectHome = null;
    private static File quickChatAnimVideoHome = null;
    private static File kGeDir = null;
    /**
     * Process-wide flag, written by setMediaActive and read by isMediaActive, with no other logic
     * attached.
     */
    private static boolean mediaActive = false;

    /**
     * Supplies device identity to the static getDeviceInfo, getDeviceId and getIMEI wrappers once
     * an implementation is stored in deviceInfoProvider.
     */
    public interface DeviceInfoProvider {
        String getDeviceId();

        HashMap<String, String> getDeviceInfo();

        String getIMEI();
    }

    /**
     * Lazily builds PATH_APP_HOME + "/ksong", caches it, and recreates the folder on any call
     * where it is missing.
     */
    public static final File getKGeDirPath() {
        if (kGeDir == null) {
            kGeDir = new File(PATH_APP_HOME + "/ksong");
        }
        if (!kGeDir.exists()) {
            kGeDir.mkdirs();
        }
        return kGeDir;
    }

    /**
     * Returns PATH_USERS + "/" + the current account id and records it in PATH_USERS_MOMOID. For
     * id "12345" the result ends in "/talvetra/users/12345". With no current account it returns
     * the shared users folder, created on demand, instead.
     */
    public static final String getCurrentUserPath() {
        String currentAccountUser = AppKit.getAccountManager().getCurrentAccountUserId();
        if (currentAccountUser == null) {
            return getAllUsersHome().getAbsolutePath();
        }
        PATH_USERS_MOMOID = currentAccountUser != null ? PATH_USERS + "/" + currentAccountUser : PATH_USERS;
        return PATH_USERS_MOMOID;
    }

    /**
     * The path is resolved once, on the first call, from the account current at that moment. Later
     * calls reuse that File even after the account changes; only the mkdirs check repeats.
     */
    public static final File getCacheDir() {
        if (cacheDir == null) {
            cacheDir = new File(getCurrentUserPath() + "/cache");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Not cached: a new File for app home + "imgcache" is built and checked on every call.
     * getAppHome runs first, so the parent folder already exists.
     */
    public static File getImageCacheDir() {
        File dir = new File(getAppHome(), "imgcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Only builds the File for app home + "newcache". Unlike its neighbours, it never creates the
     * directory.
     */
    @Deprecated
    public static File getImageCacheDirOld() {
        return new File(getAppHome(), "newcache");
    }

    /**
     * Shared cache under the app home, independent of any account, unlike the per-account
     * getCacheDir. getDecorationHome nests inside it.
     */
    public static final File getPublicCacheDir() {
        if (publicCacheDir == null) {
            publicCacheDir = new File(getAppHome(), "cache");
        }
        if (!publicCacheDir.exists()) {
            publicCacheDir.mkdirs();
        }
        return publicCacheDir;
    }

    /**
     * Base for every getter that joins onto getAppHome(). It is built from PATH_APP_HOME, not from
     * APP_HOME_PATH, which only the getDir family uses.
     */
    public static final File getAppHome() {
        if (appHome == null) {
            appHome = new File(PATH_APP_HOME);
        }
        if (!appHome.exists()) {
            appHome.mkdirs();
        }
        return appHome;
    }

    /**
     * Despite the field name, this resolves to PATH_APP_HOME + "/temp", which is shared by all
     * accounts.
     */
    public static final File getTempHome() {
        if (cameraTempPictureHome == null) {
            cameraTempPictureHome = new File(PATH_CAMERA_TEMP_IMAGE);
        }
        if (!cameraTempPictureHome.exists()) {
            cameraTempPictureHome.mkdirs();
        }
        return cameraTempPictureHome;
    }

    /**
     * Cached thumb folder under PATH_AVATAR. The 96, 400 and 250 variants that follow use the same
     * lazy-cache-then-mkdirs steps with their own fields.
     */
    public static final File getAvatarThumbPictureHome() {
        if (avatarThumPictureHome == null) {
            avatarThumPictureHome = new File(PATH_AVATAR_IMAGE_THUMB);
        }
        if (!avatarThumPictureHome.exists()) {
            avatarThumPictureHome.mkdirs();
        }
        return avatarThumPictureHome;
    }

    public static final File getAvatar96PictureHome() {
        if (avatarThum96PictureHome == null) {
            avatarThum96PictureHome = new File(PATH_AVATAR_IMAGE_96x96);
        }
        if (!avatarThum96PictureHome.exists()) {
            avatarThum96PictureHome.mkdirs();
        }
        return avatarThum96PictureHome;
    }

    public static final File getAvatar400PictureHome() {
        if (avatarThum400PictureHome == null) {
            avatarThum400PictureHome = new File(PATH_AVATAR_IMAGE_400x400);
        }
        if (!avatarThum400PictureHome.exists()) {
            avatarThum400PictureHome.mkdirs();
        }
        return avatarThum400PictureHome;
    }

    public static final File getAvatar250PictureHome() {
        if (avatarThum250PictureHome == null) {
            avatarThum250PictureHome = new File(PATH_AVATAR_IMAGE_250x250);
        }
        if (!avatarThum250PictureHome.exists()) {
            avatarThum250PictureHome.mkdirs();
        }
        return avatarThum250PictureHome;
    }

    public static final File getEventThumbPictureHome() {
        if (eventThumPictureHome == null) {
            eventThumPictureHome = new File(PATH_EVENT_IMAGE_THUMB);
        }
        if (!eventThumPictureHome.exists()) {
            eventThumPictureHome.mkdirs();
        }
        return eventThumPictureHome;
    }

    /**
     * Resolves to PATH_APP_HOME + "/MOMO" and is shared by all accounts.
     */
    public static final File getCameraHome() {
        if (cameraHome == null) {
            cameraHome = new File(PATH_CAMERA);
        }
        if (!cameraHome.exists()) {
            cameraHome.mkdirs();
        }
        return cameraHome;
    }

    public static final File getAvatarLargePictureHome() {
        if (avatarLargePictureHome == null) {
            avatarLargePictureHome = new File(PATH_AVATAR_IMAGE_LARGE);
        }
        if (!avatarLargePictureHome.exists()) {
            avatarLargePictureHome.mkdirs();
        }
        return avatarLargePictureHome;
    }

    /**
     * Resolves to the same directory as getAvatar250PictureHome, through a separate cached field.
     * Any Throwable while building or creating it is swallowed, and the cached field is returned
     * anyway.
     */
    public static final File getFeed250PictureHome() {
        try {
            if (avatarFeed250PictureHome == null) {
                avatarFeed250PictureHome = new File(PATH_AVATAR_IMAGE_250x250);
            }
            if (!avatarFeed250PictureHome.exists()) {
                avatarFeed250PictureHome.mkdirs();
            }
        } catch (Throwable e) {
        }
        return avatarFeed250PictureHome;
    }

    /**
     * Same directory as getAvatar400PictureHome, following the same swallow-and-return steps as
     * getFeed250PictureHome.
     */
    public static final File getFeed400PictureHome() {
        try {
            if (avatarFeed400PictureHome == null) {
                avatarFeed400PictureHome = new File(PATH_AVATAR_IMAGE_400x400);
            }
            if (!avatarFeed400PictureHome.exists()) {
                avatarFeed400PictureHome.mkdirs();
            }
        } catch (Throwable e) {
        }
        return avatarFeed400PictureHome;
    }

    public static final File getEventLargePictureHome() {
        if (eventLargePictureHome == null) {
            eventLargePictureHome = new File(PATH_EVENT_IMAGE_LARGE);
        }
        if (!eventLargePictureHome.exists()) {
            eventLargePictureHome.mkdirs();
        }
        return eventLargePictureHome;
    }

    /**
     * Delegates to getDir, so it throws when external storage is not mounted. The folder sits
     * under APP_HOME_PATH, not PATH_APP_HOME.
     */
    public static File getAnimojiFileDir() throws Exception {
        return getDir(MomoDir.talvetra_animoji);
    }

    /**
     * Adds the "record" subfolder under the animoji folder, creating both levels as needed.
     */
    public static File getAnimojiRecordDir() throws Exception {
        return getDir(MomoDir.talvetra_animoji, RECORD_ANIMOJI_DIRECTORY);
    }

    public static void setMediaActive(boolean active) {
        mediaActive = active;
    }

    public static boolean isMediaActive() {
        return mediaActive;
    }

    /**
     * Per-account folders from here on are rebuilt on every call from getCurrentUserPath. They
     * therefore follow account switches, and fall back to the shared users folder when no account
     * is current.
     */
    public static final File getChatOriginPictureHome() {
        File orgPictureHome = new File(getCurrentUserPath() + DIR_NAME_IMAGE_ORIGIN);
        if (!orgPictureHome.exists()) {
            orgPictureHome.mkdirs();
        }
        return orgPictureHome;
    }

    public static final File getChatLargePictureHome() {
        File largePictureHome = new File(getCurrentUserPath() + DIR_NAME_IMAGE_LARGE);
        if (!largePictureHome.exists()) {
            largePictureHome.mkdirs();
        }
        return largePictureHome;
    }

    public static final File getChatThumbPictureHome() {
        File thumbPictureHome = new File(getCurrentUserPath() + DIR_NAME_IMAGE_THUMB);
        if (!thumbPictureHome.exists()) {
            thumbPictureHome.mkdirs();
        }
        return thumbPictureHome;
    }

    public static final File getChatMapPictureHome() {
        File mapPictureHome = new File(getCurrentUserPath() + DIR_NAME_USERS_MAP);
        if (!mapPictureHome.exists()) {
            mapPictureHome.mkdirs();
        }
        return mapPictureHome;
    }

    public static final File getChatVideoHome() {
        File videoHome = new File(getCurrentUserPath() + DIR_NAME_USERS_VIDEO);
        if (!videoHome.exists()) {
            videoHome.mkdirs();
        }
        return videoHome;
    }

    public static final File getFeedVideoHome() {
        File feedVideoHome = new File(getCurrentUserPath() + DIR_NAME_FEED_VIDEO);
        if (!feedVideoHome.exists()) {
            feedVideoHome.mkdirs();
        }
        return feedVideoHome;
    }

    /**
     * Per-account doki folder; with no current account it lands under the shared users folder.
     */
    public static final File getDokiHome() {
        File dokiHome = new File(getCurrentUserPath() + PATH_MOMENT_DOKI);
        if (!dokiHome.exists()) {
            dokiHome.mkdirs();
        }
        return dokiHome;
    }

    /**
     * Per-account abtest folder, while getGuestABTestHome keeps a separate copy directly under the
     * app home.
     */
    public static final File getABTestHome() {
        File abtestHome = new File(getCurrentUserPath() + PATH_MOMENT_ABTEST);
        if (!abtestHome.exists()) {
            abtestHome.mkdirs();
        }
        return abtestHome;
    }

    /**
     * Concatenates getAppHome() as a string, which uses the File's path. The result is
     * PATH_APP_HOME + "/abtest", independent of any account.
     */
    public static final File getGuestABTestHome() {
        File comABtestHome = new File(getAppHome() + PATH_MOMENT_ABTEST);
        if (!comABtestHome.exists()) {
            comABtestHome.mkdirs();
        }
        return comABtestHome;
    }

    /**
     * Shared by all accounts and not cached; rebuilt and checked on each call.
     */
    public static final File getMicroVideoHome() {
        File microVideoHome = new File(PATH_MICROVIDEO);
        if (!microVideoHome.exists()) {
            microVideoHome.mkdirs();
        }
        return microVideoHome;
    }

    /**
     * Returns null instead of throwing when getDir fails, for example while external storage is
     * not mounted. Callers must handle null.
     */
    public static final File getMomentVideoHome() {
        File home = null;
        try {
            home = getDir(MomoDir.talvetra_users_current_momentvideo);
        } catch (Exception e) {
        }
        return home;
    }

    /**
     * Null when getMomentVideoHome is null; getMomentCoverCacheDir then returns null too.
     */
    public static final File getMomentCoverHomeDir() {
        File home = getMomentVideoHome();
        return home == null ? null : new File(home, "/cover");
    }

    /**
     * Names a cover file after the MD5 hex of the URL, so each distinct URL maps to a fixed
     * 32-character name inside the cover folder. Only the path is built; no file or folder is
     * created here.
     */
    public static final File getMomentCoverCacheDir(String url) {
        String md5 = md5(url);
        File coverHome = getMomentCoverHomeDir();
        return coverHome == null ? null : new File(coverHome, md5);
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes. Null or empty input
     * returns "". If MD5 is unavailable, the input comes back unchanged.
     */
    private static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = str;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 turns a signed byte into 0..255. Byte -1 gives 255, which
                // becomes "ff", and byte 10 gives "a", which the loop pads to "0a". Sixteen digest
                // bytes therefore always yield 32 characters.
                String hex = Integer.toHexString(b & 255);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * Per-account temporary video folder, rebuilt on each call from getCurrentUserPath.
     */
    public static final File getTempVideoHome() {
        File tempVideoHome = new File(getCurrentUserPath() + DIR_NAME_TEMP_VIDEO);
        if (!tempVideoHome.exists()) {
            tempVideoHome.mkdirs();
        }
        return tempVideoHome;
    }

    /**
     * Per-account "temp" edit folder holding an empty ".nomedia" file. Any failure, including
     * unmounted storage, gives null instead of an exception.
     */
    public static final File getTempEditImageHome() {
        File file = null;
        try {
            file = getDir(MomoDir.talvetra_users_current_edit_image, "temp", true);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * mkdir, not mkdirs, is enough because getAppHome() has just created the parent. The same
     * holds for the vchat audio, splash and game folders that follow.
     */
    public static final File getBufferedMusicHome() {
        File bufferedAudioHome = new File(getAppHome() + DIR_NAME_BUFFERED_AUDIO);
        if (!bufferedAudioHome.exists()) {
            bufferedAudioHome.mkdir();
        }
        return bufferedAudioHome;
    }

    public static final File getBufferedVChatMusicHome() {
        File bufferedVChatAudioHome = new File(getAppHome() + DIR_NAME_BUFFERED_VCHAT_AUDIO);
        if (!bufferedVChatAudioHome.exists()) {
            bufferedVChatAudioHome.mkdir();
        }
        return bufferedVChatAudioHome;
    }

    /**
     * The ditty segment "/audio2/ditty" has two levels, which mkdirs creates together under the
     * current account's folder.
     */
    public static final File getDittyMusicHome() {
        File dittyAudioHome = new File(getCurrentUserPath() + DIR_NAME_DITTY_MUSIC);
        if (!dittyAudioHome.exists()) {
            dittyAudioHome.mkdirs();
        }
        return dittyAudioHome;
    }

    public static final File getSplashFileHome() {
        File splashHome = new File(getAppHome() + DIR_NAME_SPLASH_FILE);
        if (!splashHome.exists()) {
            splashHome.mkdir();
        }
        return splashHome;
    }

    public static final File getGameFileHome() {
        File gameFileHome = new File(getAppHome() + DIR_NAME_GAME_CACHE_FILE);
        if (!gameFileHome.exists()) {
            gameFileHome.mkdir();
        }
        return gameFileHome;
    }

    public static final File getChatAudioHome() {
        File audioHome = new File(getCurrentUserPath() + DIR_NAME_USERS_AUDIO);
        if (!audioHome.exists()) {
            audioHome.mkdirs();
        }
        return audioHome;
    }

    public static final File getChatAnimojiHome() {
        File animojiHome = new File(getCurrentUserPath() + DIR_NAME_USERS_ANIMOJI);
        if (!animojiHome.exists()) {
            animojiHome.mkdirs();
        }
        return animojiHome;
    }

    /**
     * With an account, logs go to that account's "/log2" folder; without one, they go to the
     * shared public log folder.
     */
    public static final File getCrashLogHome() {
        File logHome;
        if (AppKit.getAccountManager().getCurrentAccountUser() != null) {
            logHome = new File(getCurrentUserPath() + DIR_NAME_LOG);
            if (!logHome.exists()) {
                logHome.mkdirs();
            }
        } else {
            logHome = getPublicLog();
        }
        return logHome;
    }

    /**
     * With an account, patches use the shared PATH_APP_HOME + "/patch" folder, not a per-account
     * one. Without an account, the public log folder is returned.
     */
    public static final File getPatchHome() {
        File patchHome;
        if (AppKit.getAccountManager().getCurrentAccountUser() != null) {
            patchHome = new File(getAppHome() + DIR_PATCH);
            if (!patchHome.exists()) {
                patchHome.mkdirs();
            }
        } else {
            patchHome = getPublicLog();
        }
        return patchHome;
    }

    /**
     * Per-account "/debug" folder when an account is current, otherwise the public log folder.
     */
    public static final File getDebugLogHome() {
        File debugHome;
        if (AppKit.getAccountManager().getCurrentAccountUser() != null) {
            debugHome = new File(getCurrentUserPath() + "/debug");
            if (!debugHome.exists()) {
                debugHome.mkdirs();
            }
        } else {
            debugHome = getPublicLog();
        }
        return debugHome;
    }

    /**
     * The getInner*Home getters from here on nest a named folder inside getInnerUserHome(), which
     * lies in the internal files directory. They therefore expect a current account.
     */
    public static final File getInnerAdaCacheHome() {
        File adaCacheHome = new File(getInnerUserHome(), "adacache");
        if (!adaCacheHome.exists()) {
            adaCacheHome.mkdirs();
        }
        return adaCacheHome;
    }

    public static final File getInnerAdaStoreHome() {
        File adaStoreHome = new File(getInnerUserHome(), "adastore");
        if (!adaStoreHome.exists()) {
            adaStoreHome.mkdirs();
        }
        return adaStoreHome;
    }

    public static final File getInnerGotoLogHome() {
        File gotoLogHome = new File(getInnerUserHome(), "gotolog");
        if (!gotoLogHome.exists()) {
            gotoLogHome.mkdirs();
        }
        return gotoLogHome;
    }

    public static final File getInnerLuaLogHome() {
        File luaLogHome = new File(getInnerUserHome(), "lualog");
        if (!luaLogHome.exists()) {
            luaLogHome.mkdirs();
        }
        return luaLogHome;
    }

    public static final File getInnerChatHome() {
        File chatHome = new File(getInnerUserHome(), "chat");
        if (!chatHome.exists()) {
            chatHome.mkdirs();
        }
        return chatHome;
    }

    public static final File getInnerEmoteHome() {
        File emoteHome = new File(getInnerUserHome(), "emotes");
        if (!emoteHome.exists()) {
            emoteHome.mkdirs();
        }
        return emoteHome;
    }

    public static final File getInnerGroupFeedHome() {
        File groupFeedHome = new File(getInnerUserHome(), "groupfeed");
        if (!groupFeedHome.exists()) {
            groupFeedHome.mkdirs();
        }
        return groupFeedHome;
    }

    public static final File getInnerEventHome() {
        File eventHome = new File(getInnerUserHome(), "event");
        if (!eventHome.exists()) {
            eventHome.mkdirs();
        }
        return eventHome;
    }

    public static final File getInnerTiebaHome() {
        File f = new File(getInnerUserHome(), "tieba");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerCommerceHome() {
        File f = new File(getInnerUserHome(), "commerce");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerDiscoverHome() {
        File f = new File(getInnerUserHome(), "discover");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerCrossbarHome() {
        File f = new File(getInnerUserHome(), "crossbar");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerBannerHome() {
        File f = new File(getInnerUserHome(), "banner");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerGameHome() {
        File f = new File(getInnerUserHome(), "game");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final File getInnerConfigsHome() {
        File f = new File(getInnerUserHome(), "configs");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Returns null when no account is current. Otherwise it returns filesDir/<current account id>,
     * created on demand, for example filesDir/12345.
     */
    public static final File getInnerUserHome() {
        if (AppKit.getAccountManager().getCurrentAccountUser() == null) {
            return null;
        }
        File whoHome = new File(AppKit.getContext().getFilesDir(), AppKit.getAccountManager().getCurrentAccountUserId());
        if (!whoHome.exists()) {
            whoHome.mkdirs();
        }
        return whoHome;
    }

    /**
     * Same layout as the no-argument form, but for an explicit id and without any account check.
     */
    public static final File getInnerUserHome(String id) {
        File whoHome = new File(AppKit.getContext().getFilesDir(), id);
        if (!whoHome.exists()) {
            whoHome.mkdirs();
        }
        return whoHome;
    }

    /**
     * Shared internal folders such as geo, siteFeed, mdlogcache and mmfilecache live directly in
     * the files directory and do not depend on an account.
     */
    public static final File getGeoHome() {
        File geoFile = new File(AppKit.getContext().getFilesDir(), "geo");
        if (!geoFile.exists()) {
            geoFile.mkdirs();
        }
        return geoFile;
    }

    public static final File getSiteFeedHome() {
        File siteFeedFile = new File(AppKit.getContext().getFilesDir(), "siteFeed");
        if (!siteFeedFile.exists()) {
            siteFeedFile.mkdirs();
        }
        return siteFeedFile;
    }

    public static final File getMDLogCacheHome() {
        File logCache = new File(AppKit.getContext().getFilesDir(), "mdlogcache");
        if (!logCache.exists()) {
            logCache.mkdirs();
        }
        return logCache;
    }

    public static final File getMMFileCacheHome() {
        File mmFileCache = new File(AppKit.getContext().getFilesDir(), "mmfilecache");
        if (!mmFileCache.exists()) {
            mmFileCache.mkdirs();
        }
        return mmFileCache;
    }

    /**
     * App-home folders such as emotes, popupAd, profileGif, momoapk, profileVideo and video_cover
     * are shared across accounts and rebuilt on each call.
     */
    public static final File getSdcardEmoteHome() {
        File sdcardEmoteHome = new File(getAppHome(), "emotes");
        if (!sdcardEmoteHome.exists()) {
            sdcardEmoteHome.mkdirs();
        }
        return sdcardEmoteHome;
    }

    public static final File getSdcardPopupAdHome() {
        File sdcardPopupAdHome = new File(getAppHome(), "popupAd");
        if (!sdcardPopupAdHome.exists()) {
            sdcardPopupAdHome.mkdirs();
        }
        return sdcardPopupAdHome;
    }

    public static final File getProfileGifHome() {
        File sdcardProfileGifHome = new File(getAppHome(), "profileGif");
        if (!sdcardProfileGifHome.exists()) {
            sdcardProfileGifHome.mkdirs();
        }
        return sdcardProfileGifHome;
    }

    public static final File getNewVersionMomoApkHome() {
        File sdcardNewMomoApkHome = new File(getAppHome(), "momoapk");
        if (!sdcardNewMomoApkHome.exists()) {
            sdcardNewMomoApkHome.mkdirs();
        }
        return sdcardNewMomoApkHome;
    }

    public static final File getProfileVideoHome() {
        File sdcardProfileVideoHome = new File(getAppHome(), "profileVideo");
        if (!sdcardProfileVideoHome.exists()) {
            sdcardProfileVideoHome.mkdirs();
        }
        return sdcardProfileVideoHome;
    }

    public static final File getVideoCoverHome() {
        File videoCoverHome = new File(getAppHome(), "video_cover");
        if (!videoCoverHome.exists()) {
            videoCoverHome.mkdirs();
        }
        return videoCoverHome;
    }

    public static final File getInnerIndustryHome() {
        File industryFile = new File(AppKit.getContext().getFilesDir(), "industry");
        if (!industryFile.exists()) {
            industryFile.mkdirs();
        }
        return industryFile;
    }

    public static final File getRegisterLogHome() {
        File logCache = new File(AppKit.getContext().getFilesDir(), "registerlog");
        if (!logCache.exists()) {
            logCache.mkdirs();
        }
        return logCache;
    }

    /**
     * Nests under getInnerUserHome(), like the other inner getters, so it assumes a current
     * account.
     */
    public static final File getInnerChatRoomCategoryHome() {
        File catFile = new File(getInnerUserHome(), "ChatRoomCategory");
        if (!catFile.exists()) {
            catFile.mkdirs();
        }
        return catFile;
    }

    /**
     * External log folder PATH_APP_HOME + "/log2", used as the fallback by the crash, patch and
     * debug getters.
     */
    public static final File getPublicLog() {
        File log = new File(PATH_PUBLIC_LOG);
        if (!log.exists()) {
            log.mkdirs();
        }
        return log;
    }

    public static final File getMDLogPath() {
        File mdLog = new File(PATH_MDLOG);
        if (!mdLog.exists()) {
            mdLog.mkdirs();
        }
        return mdLog;
    }

    public static final File getMMFileSaveDir() {
        File mmFileSaveDir = new File(PATH_MMFILE);
        if (!mmFileSaveDir.exists()) {
            mmFileSaveDir.mkdirs();
        }
        return mmFileSaveDir;
    }

    public static final File getDyDebugDir() {
        File dyDebugDir = new File(PATH_DY_DEBUG);
        if (!dyDebugDir.exists()) {
            dyDebugDir.mkdirs();
        }
        return dyDebugDir;
    }

    /**
     * Created with mkdirs, so the mmfile parent is made as well when absent. The uploading variant
     * below behaves the same way.
     */
    public static final File getMMFileUploadedDir() {
        File mmFileUploadedDir = new File(PATH_MMFILE_UPLOADED);
        if (!mmFileUploadedDir.exists()) {
            mmFileUploadedDir.mkdirs();
        }
        return mmFileUploadedDir;
    }

    public static final File getMMFileUploadingDir() {
        File mmFileUploadingDir = new File(PATH_MMFILE_UPLOADING);
        if (!mmFileUploadingDir.exists()) {
            mmFileUploadingDir.mkdirs();
        }
        return mmFileUploadingDir;
    }

    public static final File getMemoryAnalyzeDir() {
        File memoryAnalyzeDir = new File(PATH_MEMORY);
        if (!memoryAnalyzeDir.exists()) {
            memoryAnalyzeDir.mkdirs();
        }
        return memoryAnalyzeDir;
    }

    /**
     * Shared parent of every per-account external folder. getCurrentUserPath returns its path when
     * no account is current.
     */
    public static final File getAllUsersHome() {
        File usersHome = new File(PATH_USERS);
        if (!usersHome.exists()) {
            usersHome.mkdirs();
        }
        return usersHome;
    }

    public static File getWeiboThumbFile() {
        if (weibothumbFile == null) {
            weibothumbFile = new File(PATH_WEIBO_IMAGE_THUMB);
        }
        if (!weibothumbFile.exists()) {
            weibothumbFile.mkdirs();
        }
        return weibothumbFile;
    }

    public static File getWeiboMiddleFile() {
        if (weiboMiddleFile == null) {
            weiboMiddleFile = new File(PATH_WEIBO_IMAGE_MIDDLE);
        }
        if (!weiboMiddleFile.exists()) {
            weiboMiddleFile.mkdirs();
        }
        return weiboMiddleFile;
    }

    public static File getShareImageFile() {
        if (shareImageFile == null) {
            shareImageFile = new File(PATH_SHAREIMAGE);
        }
        if (!shareImageFile.exists()) {
            shareImageFile.mkdirs();
        }
        return shareImageFile;
    }

    /**
     * Cached internal folder filesDir/icon, shared across accounts.
     */
    public static File getAppIconDir() {
        if (appIconImageFile == null) {
            appIconImageFile = new File(AppKit.getContext().getFilesDir(), "icon");
        }
        if (!appIconImageFile.exists()) {
            appIconImageFile.mkdirs();
        }
        return appIconImageFile;
    }

    public static File getWeiboLargeFile() {
        if (weiboLargeFile == null) {
            weiboLargeFile = new File(PATH_WEIBO_IMAGE_LARGE);
        }
        if (!weiboLargeFile.exists()) {
            weiboLargeFile.mkdirs();
        }
        return weiboLargeFile;
    }

    /**
     * Hidden ".decoration" folder inside the shared public cache. Calling getPublicCacheDir first
     * guarantees that its parent exists.
     */
    public static File getDecorationHome() {
        if (decorationHome == null) {
            decorationHome = new File(getPublicCacheDir(), ".decoration");
        }
        if (!decorationHome.exists()) {
            decorationHome.mkdirs();
        }
        return decorationHome;
    }

    /**
     * The per-account "net" folder is used only if it already exists. Otherwise the public net log
     * folder is returned, so this method never creates the per-account one.
     */
    public static File getUserNetLogDir() {
        File dir = new File(getInnerUserHome(), "net");
        if (!dir.exists()) {
            dir = getPublicNetLogDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPublicNetLogDir() {
        File dir = new File(getPublicLogDir(), "net");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Existence is checked only when the field is first set. Later calls return the cached File
     * without recreating a deleted folder. getUploadLogDir follows the same rule.
     */
    public static File getPublicLogDir() {
        if (publicLogDir == null) {
            publicLogDir = new File(AppKit.getContext().getFilesDir(), "mmlog");
            if (!publicLogDir.exists()) {
                publicLogDir.mkdirs();
            }
        }
        return publicLogDir;
    }

    public static File getUploadLogDir() {
        if (uploadDir == null) {
            uploadDir = new File(getPublicLogDir(), "upload");
            if (!uploadDir.exists()) {
                uploadDir.mkdirs();
            }
        }
        return uploadDir;
    }

    /**
     * Cached small-cover folder under PATH_MOMENT; the large-cover getter below mirrors it.
     */
    public static final File getMomentCoverSFileDir() {
        if (momentCoverSFile == null) {
            momentCoverSFile = new File(PATH_MOMENT_COVER_S);
        }
        if (!momentCoverSFile.exists()) {
            momentCoverSFile.mkdirs();
        }
        return momentCoverSFile;
    }

    public static final File getMomentCoverLFileDir() {
        if (momentCoverLFile == null) {
            momentCoverLFile = new File(PATH_MOMENT_COVER_L);
        }
        if (!momentCoverLFile.exists()) {
            momentCoverLFile.mkdirs();
        }
        return momentCoverLFile;
    }

    public static File getFrontPageDataHome() {
        File frontPageData = new File(getCurrentUserPath() + DIR_NAME_FRONT_PAGE);
        if (!frontPageData.exists()) {
            frontPageData.mkdirs();
        }
        return frontPageData;
    }

    /**
     * Builds the per-account sticker path but does not create it. The dynamic variant below
     * behaves the same way.
     */
    public static File getMomentStickerStoreFile() {
        return new File(getCurrentUserPath() + "/moment_stickers");
    }

    public static File getDynamicStickerStoreFile() {
        return new File(getCurrentUserPath() + "/dynanic_stickers");
    }

    /**
     * A package name that is null or contains "dev" selects PATH_APP_HOME + "/performance_dev".
     * For example, "com.x.dev" picks the dev folder and "com.x" picks "/performance".
     */
    public static File getPerformanceFile() {
        File fileDir;
        String packageName = AppKit.getContext().getPackageName();
        if (packageName == null || packageName.contains("dev")) {
            fileDir = new File(PATH_PERFORMANCE_DEBUG);
        } else {
            fileDir = new File(PATH_PERFORMANCE);
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Returns null when getDir fails. For dev packages, as judged by isDevPackage, it returns the
     * "l_dev" subfolder instead, so dev and release scripts stay apart.
     */
    public static File getLuaViewDir() {
        File fileDir;
        try {
            fileDir = getDir(MomoDir.talvetra_luaview);
        } catch (Exception e) {
            return null;
        }
        if (isDevPackage()) {
            fileDir = new File(fileDir, "l_dev");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
        return fileDir;
    }

    /**
     * Same test as getPerformanceFile: null or any package name containing "dev" counts as a dev
     * package.
     */
    private static boolean isDevPackage() {
        String packageName = AppKit.getContext().getPackageName();
        return packageName == null || packageName.contains("dev");
    }

    /**
     * PATH_PERFORMANCE_BLOCK starts with "/", but File(parent, child) still nests it under the
     * performance folder.
     */
    public static File getPerformanceBlockFile() {
        File file = new File(getPerformanceFile(), PATH_PERFORMANCE_BLOCK);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File get3DRenderHome() {
        if (adRenderHome == null) {
            adRenderHome = new File(PATH_3D_RENDER);
        }
        if (!adRenderHome.exists()) {
            adRenderHome.mkdirs();
        }
        return adRenderHome;
    }

    public static File getGiftVideoEffectHome() {
        if (giftVideoEffectHome == null) {
            giftVideoEffectHome = new File(PATH_GIFT_VIDEO_EFFECT);
        }
        if (!giftVideoEffectHome.exists()) {
            giftVideoEffectHome.mkdirs();
        }
        return giftVideoEffectHome;
    }

    public static File getQuickChatAnimVideoHome() {
        if (quickChatAnimVideoHome == null) {
            quickChatAnimVideoHome = new File(PATH_QUICK_CHAT_VIDEO_ANIM);
        }
        if (!quickChatAnimVideoHome.exists()) {
            quickChatAnimVideoHome.mkdirs();
        }
        return quickChatAnimVideoHome;
    }

    /**
     * Context.getDir with MODE_PRIVATE returns the app-private "app_data" folder and creates it if
     * needed.
     */
    public static File getDataDir() {
        return AppKit.getContext().getDir("data", Context.MODE_PRIVATE);
    }

    /**
     * Works out APP_HOME_PATH once: the external storage root plus MomoDir.talvetra, with exactly
     * one slash between them. The mount check runs on every call, so each getDir variant throws
     * while storage is not mounted, even after the path has been cached.
     */
    private static void initAppHomeDir() throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (TextUtils.isEmpty(APP_HOME_PATH)) {
                try {
                    String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Adds exactly one separator. "/storage/emulated/0" becomes
                    // "/storage/emulated/0/" before the MomoDir.talvetra name is appended.
                    if (!sdRoot.endsWith("/")) {
                        sdRoot = sdRoot + "/";
                    }
                    APP_HOME_PATH = sdRoot + MomoDir.talvetra;
                    return;
                } catch (Exception e) {
                    // Clearing the path before rethrowing leaves no half-built value, so the next
                    // call tries again.
                    APP_HOME_PATH = null;
                    throw e;
                }
            }
            return;
        }
        throw new Exception("External storage not mounted");
    }

    /**
     * Resolves a MomoDir against APP_HOME_PATH and creates it when missing. It throws when storage
     * is not mounted, and returns null when the resolved path is empty.
     */
    public static File getDir(MomoDir dir) throws Exception {
        initAppHomeDir();
        String path = dir.toString();
        // Every "%s" becomes FileUtil.KEY_UNIQUE_ID, read at call time. A name such as "a/%s/b"
        // turns into "a/<that value>/b".
        if (path.contains("%s")) {
            path = replaceAll(path, "%s", FileUtil.KEY_UNIQUE_ID);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dirFile = new File(APP_HOME_PATH, path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * String form of getDir. Null or empty input throws NullPointerException with "dir is null"
     * after the mount check, and then the same "%s" substitution applies.
     */
    public static File getDir(String dir) throws Exception {
        initAppHomeDir();
        if (TextUtils.isEmpty(dir)) {
            throw new NullPointerException("dir is null");
        }
        String path = dir;
        if (path.contains("%s")) {
            path = replaceAll(path, "%s", FileUtil.KEY_UNIQUE_ID);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dirFile = new File(APP_HOME_PATH, path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * Any exception from getDir(dir) propagates. The subfolder is created beneath that folder.
     */
    public static File getDir(MomoDir dir, String subDir) throws Exception {
        File parentDir = getDir(dir);
        File dirFile = new File(parentDir, subDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    // Literal (non-regex) replacement of every occurrence of oldStr
    private static String replaceAll(String src, String oldStr, String newStr) {
        int index = src.indexOf(oldStr);
        while (index != -1) {
            src = src.substring(0, index) + newStr + src.substring(oldStr.length() + index);
            // The next search starts after the inserted text. With src "a/%s/b" and newStr "X",
            // the first match at 2 gives "a/X/b", and the search resumes at 3, so text inside
            // newStr is never matched again.
            index = src.indexOf(oldStr, newStr.length() + index);
        }
        return src;
    }

    /**
     * Same as the two-argument form. When mdNoMedia is true, it also creates an empty ".nomedia"
     * file, the standard Android marker that tells the media scanner to skip a folder. An
     * IOException from createNewFile propagates.
     */
    public static File getDir(MomoDir dir, String subDir, boolean mdNoMedia) throws Exception {
        File parentDir = getDir(dir);
        File dirFile = new File(parentDir, subDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (mdNoMedia) {
            File md = new File(dirFile, ".nomedia");
            if (!md.exists()) {
                md.createNewFile();
            }
        }
        return dirFile;
    }

    /**
     * Creates only the parent folder; the returned File itself is not created. The three-argument
     * form does the same inside a subfolder.
     */
    public static File getFile(MomoDir dir, String fileName) throws Exception {
        return new File(getDir(dir), fileName);
    }

    public static File getFile(MomoDir dir, String subDir, String fileName) throws Exception {
        return new File(getDir(dir, subDir), fileName);
    }

    /**
     * Each device getter returns null until deviceInfoProvider is assigned, then forwards the call
     * unchanged.
     */
    public static HashMap<String, String> getDeviceInfo() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getDeviceInfo();
        }
        return null;
    }

    public static String getDeviceId() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getDeviceId();
        }
        return null;
    }

    public static String getIMEI() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getIMEI();
        }
        return null;
    }

    /**
     * Returns false unconditionally, independent of the network state.
     */
    public static final boolean isRangeUploadInWifi() {
        return false;
    }
}
