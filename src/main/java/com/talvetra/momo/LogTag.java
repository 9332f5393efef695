/*
 * Holds string constants that serve as logging tags, grouped by feature area into nested
 * interfaces so that callers write a qualified name such as LogTag.IM.API. Every field is
 * implicitly public, static and final, and every value is a compile-time constant, so the compiler
 * copies each value into the code that reads it. After a value changes, every class that uses it
 * must be recompiled, or it keeps logging under the old string. Nothing here holds state or runs
 * code.
 */
package com.talvetra.momo;

/**
 * Being an interface, it cannot be instantiated and needs no private constructor. A class that
 * implements it inherits the top-level tags and the group names as unqualified names, but a
 * grouped tag still needs its group prefix, as in IM.API.
 */
public interface LogTag {
    /**
     * Top-level tags sit directly on LogTag, as in LogTag.MUSIC, while grouped tags sit one level
     * down. A value need not match its field name: MUSIC maps to "NEW_MUSIC" and COMMON maps to
     * "momo". To search logs for a tag, look up its value here rather than its field name.
     */
    String MUSIC = "NEW_MUSIC";
    String GAME_IM = "GameIM";
    String Launch = "momo-launch";
    String Prefs = "Prefs";
    String DynamicIMJAction = "DynamicImj";
    String IM_COMMON = "common-im";
    String COMMON = "momo";
    String EventBus = "EventBus";
    String Log_Save = "Log_Save";
    /**
     * This DB, with value "MomoDB", is separate from Traffic.DB, with value "traffic_db". Inside
     * LogTag or a class implementing it, an unqualified DB resolves to this field, so the traffic
     * tag must be written as Traffic.DB. Inside Traffic itself, an unqualified DB means
     * Traffic.DB.
     */
    String DB = "MomoDB";
    String TRAFFIC_LOG = "traffic-log";
    String du = "du";

    /**
     * Nested interfaces are implicitly public and static, so each group is reached through LogTag
     * without any instance. A field added to a group is visible to callers with no other change.
     */
    interface IM {
        String API = "IMJApi";
        String IMJMANAGER = "ImjManager";
        String IMJConnector = "IMJConnector";
        String IMJReader = "IMJPacketReader";
        String IMJWriter = "IMJPacketWriter";
        String MOMOIMCORE = "MOMOIMCORE";
        String MOMOIMCONN = "MOMOIMCONN";
        String MOMOIMIO = "MOMOIMIO";
        String ImjLogin = "IMJ_LOGIN";
        String TASK = "TASK";
        String TMSG = "TMSG";
        String XSERVIOCE = "XService";
        String XSERVICEX = "XServiceX";

        /**
         * The blank line only separates the fields visually. NETCHECK, TipWarn and ImjAuthInfo are
         * members of IM like the fields above them.
         */
        String NETCHECK = "NETCHECK";
        String TipWarn = "TipWarn";
        String ImjAuthInfo = "ImjAuthInfo";
    }

    interface WeiXin {
        String AAAAGLeak = "weixin_a_a_a_a_g_leak";
    }

    interface DNS {
        String MMDNS = "MMDNS";
    }


    interface Encryption {
        String Coded = "Coded";
    }

    interface Traffic {
        String DB = "traffic_db";
        String HTTP = "traffic_http";
    }

    interface Weex {
        String WEEX = "weex";
        String Exception = "weex_exception";
    }

    interface Monitor {
        String AppEvent = "AppEvent";
        String ActivityLifecycle = "ActivityLifecycle";
        String FragmebntLifecycle = "FragmebntLifecycle";
        String StepChain = "StepChain";
    }

    interface Animator {
        String ValueAnimator = "ValueAnimator";
    }

    /**
     * forTest and TEST both hold "forTest", so log lines written through either constant carry the
     * same tag and cannot be told apart by tag alone. If one value changes and the other does not,
     * those lines split across two tags.
     */
    interface Test {
        String forTest = "forTest";
        String QrCode = "QrCode";
        String opmTest = "opmTest";
        String embAction = "embAction";
        String embRequest = "embRequest";
        String TEST = "forTest";
        String batteryInfo = "batteryInfo";
    }

    interface Opm {
        String webOpm = "webOpm";
        String pageSpeed = "pageSpeed";
    }

    interface Mmcv {
        String MmcvModel = "CV_Model";
        String MmfrModel = "Fr_model";
    }

    interface Performance {
        /**
         * A field may share the name of its enclosing group, as here and in Push.Push. Callers
         * must then write the group twice, as LogTag.Performance.Performance.
         */
        String Performance = "Performance";
    }

    interface MemorySample {
        String MS = "MemorySample";
    }

    interface UserStack {
        String UserStack = "UserStack";
    }

    interface MMEventLog {
        String MME = "MMEvent";
    }

    interface MMKV {
        String MMKV = "MMKV";
    }

    interface Topic {
        String TOPIC = "topic";
    }

    interface MMFileLog {
        String MMF = "MMFile";
    }

    interface FrontPage {
        String TileModule = "TileModuleTag";
    }

    interface RecentContactHandler {
        String allFriendHandler = "allFriendHandler";
        String recentContactHandler = "recentContactHandler";
    }

    interface Account {
        String SessionError = "SessionError";
    }

    interface Setting {
        String Privacy = "Privacy";
    }

    interface Player {
        String IJK = "ijkPlayer";
    }

    interface Push {
        String HWPush = "HWPush";
        String MIPush = "MIPush";
        String OPush = "OPush";
        /**
         * Push.Push is the only tag in this group whose value has no vendor-like prefix. A filter
         * on the exact value "Push" does not match HWPush, MIPush, OPush, GetuiPush or
         * ActivationPush, because tags are compared as whole strings.
         */
        String Push = "Push";
        String GeTuiPush = "GetuiPush";
        String ActivationPush = "ActivationPush";
    }

    interface ImageLoader {
        String Disk = "ImageLoader_disk";
        String Init = "ImageLoader_init";
        String StreamEncoder = "ImageLoader_streamEnc";
    }

    interface ABTest {
        String ABTest = "ABTest";
        String ABTest_QA = "ABTest_QA";
    }

    interface MK {
        String MKActivity = "MKActivity";
        String MKHelper = "MKHelper";
        String Utils = "MkUtils";
        String Bridge = "Bridge";
    }

    interface WebView {
        String WebViewActivity = "WebViewActivity";
        String WebObject = "WebObject";
    }

    interface Emotion {
        String AutoEmotion = "AutoEmotion";
        String SearchGIF = "SearchGIF";
        String SendGIF = "SendGIF";
        String EmoService = "EmotionService";
        String HotEmotion = "HotEmotion";
    }

    interface Filter {
        String SpecialFilter = "SpecialFilter";
        String SpecialFilter_update = "SpecialFilter_update";
        String SpecialFilter_play = "SpecialFilter_play";
        String SpecialFilter_Data = "SpecialFilter_Data";
        String SpecialFilter_FilterSeekView = "SpecialFilter_FilterSeekView";
    }

    interface Image {
        String ImageProcess = "ImageProcess";
    }

    interface Guest {
        String GuestLog = "GuestLog";
        String GuestEvent = "GuestEvent";
        String GuestHTTP = "GuestHttp";
    }

    interface LivePhoto {
        String livephoto = "livephoto";
        String saveVideo = "saveVideo";
    }

    interface ArPet {
        String ArPetDownLoad = "ArPetDownLoad";
        String ArPetMyHomeElement = "ArPetMyHomeElement";
        String ArPetRecordElement = "ArPetRecordElement";
        String ArPetRecorder = "ArPetRecorder";
        String SpeechRecognition = "SpeechRecognition";
    }

    interface RedPacket {
        String RedPacket = "RedPacket";
    }

    interface Other {
        String MomoPerformance = "MomoPerformance";
        String MemoryLeakChecker = "MemoryLeakChecker";
        String FloatView = "FloatView";
        String ObjectCache = "ObjectCache";
        /**
         * Other.VideoEffect holds the same value, "VideoEffectView", as QuichChat.VideoEffectView.
         * A log filter on that tag returns entries written through either constant.
         */
        String VideoEffect = "VideoEffectView";
    }

    interface Goto {
        String ActivityHandler = "ActivityHandler";
    }

    interface ZipResource {
        String ZipResourceLog = "ZipResourceLog";
    }

    interface AppLink {
        String GotoStr = "GotoStr";
        String AppLinkValue = "AppLinkValue";
    }

    interface Digimon {
        String DigimonGetScanner = "DigimonGetScanner";
        String MonterFloat = "MonterFloat";
    }

    interface Dm {
        String ApplicetionActive = "ApplicetionActive";
    }

    interface DownloadResource {
        String BaseDownloadResourceHelper = "BaseDownloadResourceHelper";
    }

    interface At {
        String TextChange = "TextChange";
    }

    interface MultiLocation {
        String dialog = "dialog";
    }

    interface NewPosMedia {
        String scan = "scan";
        String file = "file";
    }

    interface Ad {
        String Splash = "Splash";
    }

    interface ThumbUtils {
        String ERROR = "ThumbUtils_error";
    }

    interface LuaViewLog {
        String Nearby = "NearbyLuaView";
        String LuaView_Log = "LuaView_Log";
    }

    interface KSong {
        String LyricsCutoutView = "lyricscutoutview";
        String SongMux = "songmux";
        String SongDownload = "songdownload";
    }

    interface DynamicDebugger {
        String DD = "DynamicDebugger";
    }

    interface MessageDispatch {
        String NewMsgTag = "NewMsgTag";
    }

    interface QuichChat {
        String QuickChatLog = "QuickChatLog";
        String StarQuickChat = "starQuickChat";
        String VoiceStarQuickChat = "VoiceStarQuickChat";
        String ContinuityGift = "ContinuityGift";
        String KliaoRoom = "KliaoRoomLog";
        String KliaoFlow = "KliaoFlow";
        String OrderRoom = "OrderRoomTag";
        String NoticeHelper = "noticeHelper";
        String FriendQuickChat = "FriendQuickChat";
        String SingleQuichChat = "SingleQuichChat";
        /**
         * This value duplicates Other.VideoEffect. Giving either field a new value separates their
         * log lines, while both keep compiling unchanged.
         */
        String VideoEffectView = "VideoEffectView";
        String Agora = "Agora";
        String Party = "party";
    }

    interface Live {
        String Live = "live";
    }

    interface Message {
        String Panel = "message_panel";
        String SessionList = "SessionList";
        /**
         * The field name Message appears in several groups with different values: Message.Message
         * is "Message", Animoji.Message is "animoji_message" and VoiceChat.Message is
         * "VoiceChatMessage". The group prefix alone decides which tag a call uses.
         */
        String Message = "Message";
        String HiSession = "HiSession";
        String Notice = "Notice";
        String BaseMessageActivity = "message_BaseMessageActivity";
        String MessageAdapter = "message_MessageAdapter";
        String MessageItem = "message_MessageItem";
        String DQRetractMessageIssue = "message_DQRetractMessageIssue";
        String ChatMsgMemCache = "ChatMsgMemCache";
        String ChatMsgDB = "ChatMsgDB";
    }

    interface Fly {
        String FlyActivity = "FlyActivity";
    }

    interface DynamicResource {
        String DR = "DynamicResource";
    }

    interface FeedModel {
        String FeedModel = "FeedModel";
        String FeedContent = "FeedContent";
    }

    interface Moment {
        String Log878 = "log8.7.8";
        String Log_Record = "Log_Record";
        String VideoRecordFragment = "VideoRecordFragment";
        String VideoFaceUtils = "VideoFaceUtils";
        String MicroVideoModel = "MicroVideoModel";
        String MomentFaceManager = "MomentFaceManager";
        String MomoRecorderImpl = "MomoRecorderImpl";
    }

    interface SiteFeed {
        String SiteFeed = "SiteFeed";
    }

    interface GameWolf {
        String GameBridge = "GameBridge";
        String GameWolf = "WolfGame";
        String GameJNI = "GameJNI";
    }

    interface Login {
        String AccountSwitchHelper = "AccountSwitchHelper";
        String AccountRepository = "AccountRepository";
        String LoginPresenter = "LoginPresenter";
    }

    interface Animoji {
        String Stop = "animoji_stop";
        String Volume = "animoji_volume";
        String CatchFace = "animoji_catch_face";
        String Animoji = "animoji";
        String Message = "animoji_message";
        String ITEM = "animoji_item";
        String ServerVersion = "animoji_ServerVersion";
    }

    interface Profile {
        String Profile = "Profile";
    }

    interface LockerScreen {
        String LockGameActivity = "LockGameActivity";
        String LockService = "LockService";
        String RefreshProvider = "RefreshProvider";
    }

    interface GraphicsAnalyze {
        String GraphicsPresenter = "GraphicsPresenter";
    }

    interface SessionList {
        String ReadCount = "ReadCount";
        String SessionListUpdatre = "SessionListUpdatre";
    }

    /**
     * The values in this group follow different styles. Some resemble class names, such as
     * "VoiceChatHandler". The LOG_ fields hold short lowercase strings such as "uid", "vid" and
     * "ktv_song_id". Because these are constants, the exact strings are inlined wherever they are
     * used.
     */
    interface VoiceChat {
        String Handler = "VoiceChatHandler";
        String KeepLive = "VoiceKeepLive";
        String Message = "VoiceChatMessage";
        String VChatRoomPresenter = "VoiceChatRoomPresenter";
        String LOG_UID = "uid";
        String LOG_VID = "vid";
        /**
         * VChatRecentList and VChatLogTag_RecentList below both equal "vchat_recent_list", so they
         * produce the same tag. Changing one of them without the other splits those entries under
         * two tags.
         */
        String VChatRecentList  = "vchat_recent_list";
        String LOG_VCHAT_LEAVE_CODE    = "vchat_leave_code";
        String LOG_VCHAT_LEAVE_TAG    = "vchat_leave_tag";
        String VChatInteraction = "VChatInteraction";
        String VChatKTV = "VchatKtv";
        String VChatGame = "VchatGame";
        String VChatXEngine = "vchat_xengine";
        /**
         * VChatKTV ("VchatKtv"), VChatLogTag_Ktv ("vchat_ktv") and LOG_KTV_TAG ("ktv_tag") are
         * three different strings. Most log filters match tags case-sensitively as whole strings,
         * so none of these matches the others.
         */
        String VChatLogTag_Ktv = "vchat_ktv";
        String VChatLogTag_RecentList = "vchat_recent_list";
        String LOG_KTV_SONG_ID = "ktv_song_id";
        String LOG_KTV_SONG_NAME = "ktv_song_name";
        String LOG_KTV_TAG = "ktv_tag";
        String LOG_SERVER_TYPE = "serverType";
    }

    /**
     * Every value in this group except SlideMatchFragment_LottieListener starts with "diandian_".
     * That one maps to the plain "lottieListener", so a filter on the "diandian_" prefix misses
     * its entries.
     */
    interface DianDian {
        String SlideMatchFragment_LottieListener = "lottieListener";
        String NewlyMatchedBlude = "diandian_newly_matched_blude_view";
        String InputMethodManager_Leak = "diandian_InputMethodManager_leak";
        String WellChosenCardsActivity_mDragHelper = "diandian_WellChosenCardsActivity_mDragHelper";
        String UploadPhotoWrongPosition = "diandian_upload_photo_wrong_position";
        String AvatarDecode = "diandian_avatart_decode";
        String OnTabSelected = "diandian_DianDianTablayout_onTabSelected";
        String GuideClickView = "diandian_GuideClickView";
        String RadiusImgPagerAdapter = "diandian_RadiusImgPagerAdapter";
    }
}
