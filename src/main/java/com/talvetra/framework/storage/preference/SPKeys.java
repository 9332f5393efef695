/*
 * Holds only String constants, grouped by feature into nested interfaces of SPKeys, whose values
 * are the exact key strings that callers use; there are no methods and no state besides these
 * values. Every field is implicitly public, static and final, and each is set from a string
 * literal, so each is a compile-time constant that the compiler copies into the class files of any
 * code that refers to it. Callers reach a key through a qualified path such as
 * SPKeys.User.Group.KEY_ALARM_SET. Two keys match only when their strings are equal character for
 * character, whatever their identifiers say.
 */
package com.talvetra.framework.storage.preference;

/**
 * Because every value is inlined into callers, editing a string here has no effect on callers that
 * were already compiled until they are rebuilt. Any value saved under the old string is not found
 * under the new one. The nested interfaces are implicitly static members, so none of them needs an
 * instance. A class that implements SPKeys can name these member types without the SPKeys
 * qualifier.
 */
public interface SPKeys {
    //账号信息
    interface Account {
        /**
         * The value does not follow the ACCOUNT_INFO_KEY_ pattern that its identifier and most of
         * its neighbours use. A starts-with test on "ACCOUNT_INFO_KEY_" over stored keys therefore
         * skips this entry.
         */
        String ACCOUNT_INFO_KEY_CURRENT_USER_ID = "momoid";
        /**
         * The value ends in an underscore, so appending a suffix gives a separate key for each
         * suffix. Appending "1001" yields "ACCOUNT_INFO_KEY_SESSION_1001", and appending "1002"
         * yields a different key. The bare string with no suffix is a distinct key of its own and
         * matches neither of those.
         */
        String ACCOUNT_INFO_KEY_SESSION_PREFIX = "ACCOUNT_INFO_KEY_SESSION_";
        /**
         * Like the session prefix, this value and the unread-message value on the next line end in
         * an underscore. Neither of them is a starting segment of the other, so a starts-with test
         * on one never selects keys built from the other.
         */
        String ACCOUNT_INFO_KEY_RECEIPT_NOTIFICATION_PREFIX = "ACCOUNT_INFO_KEY_RECEIPT_NOTIFICATION_";
        String ACCOUNT_INFO_KEY_UNREAD_MESSAGE_PREFIX = "ACCOUNT_INFO_KEY_UNREAD_MESSAGE_";
        /**
         * The two guest values are short lowercase strings that share no start with the
         * ACCOUNT_INFO_KEY_ family. Any bulk operation keyed on that family's common start leaves
         * these two entries untouched.
         */
        String ACCOUNT_INFO_KEY_GUEST_USER_ID = "guest_cache_id";
        String ACCOUNT_INFO_KEY_GUEST_SESSION = "guest_cookie";
        /**
         * From here to the phone-number key, each value repeats its identifier letter for letter.
         * A stored key string can therefore be traced straight back to the field that names it.
         */
        String ACCOUNT_INFO_KEY_LOGIN_TYPE = "ACCOUNT_INFO_KEY_LOGIN_TYPE";
        String ACCOUNT_INFO_KEY_AREA_CODE = "ACCOUNT_INFO_KEY_AREA_CODE";
        String ACCOUNT_INFO_KEY_ACCOUNT_PHONE_NUMBER = "ACCOUNT_INFO_KEY_ACCOUNT_PHONE_NUMBER";

        /**
         * The identifier begins with KEY_, but the value does not, so the stored string is
         * ACCOUNT_INFO_VERSION. Searching the sources for that stored text finds the literal, not
         * the field name.
         */
        String KEY_ACCOUNT_INFO_VERSION = "ACCOUNT_INFO_VERSION";
        /**
         * The id-list value has no trailing underscore and names a single key. The name prefix on
         * the next line ends in an underscore, like the other prefixes above. Both values begin
         * with "ACCOUNT_INFO_KEY_ACCOUNT_", but neither is a starting segment of the other, so
         * they stay distinct.
         */
        String ACCOUNT_INFO_KEY_ACCOUNT_ID_LIST = "ACCOUNT_INFO_KEY_ACCOUNT_ID_LIST";
        /**
         * Appending "7" to this value gives "ACCOUNT_INFO_KEY_ACCOUNT_NAME_7". Appending "abc"
         * gives "ACCOUNT_INFO_KEY_ACCOUNT_NAME_abc", and the two are separate keys.
         */
        String ACCOUNT_INFO_KEY_ACCOUNT_NAME_PREFIX = "ACCOUNT_INFO_KEY_ACCOUNT_NAME_";
    }

    /**
     * Inside SPKeys, and in any file that imports this member type by its simple name, the name
     * System resolves to this nested interface rather than java.lang.System. In that scope, calls
     * such as System.currentTimeMillis need the full java.lang qualification.
     */
    interface System {
        /**
         * Most values below begin with "system_key_", but this one does not. A starts-with test on
         * "system_key_" over this group's values therefore misses it.
         */
        String KEY_LAST_OPEN_APP_TIME = "key_last_open_app_time";
        String KEY_VERSION_CODE = "system_key_ver_code";
        String KEY_VERSION_CHECK_TIME = "system_key_ver_check_time";
        /**
         * The wording of the value differs from the identifier's. Stored data is keyed by the
         * literal, so the literal is what must stay unchanged.
         */
        String KEY_ENABLE_REFERENCE_SWITCH = "system_key_enable_referee_switch";
        String KEY_INITED_SHORTCUT = "system_key_inited_shortcut";
        String KEY_MUTE_SET = "system_key_mute_set";

        /**
         * This Animoji and User.Animoji are two distinct types with the same simple name. Code
         * that uses both must qualify at least one of them. Their values do not overlap: these
         * three begin with "key_source_", and none of User.Animoji's values do.
         */
        interface Animoji {
            String KEY_SOURCE_LOCAL_VERSION = "key_source_local_version";
            String KEY_SOURCE_SERVER_VERSION = "key_source_server_version";
            String KEY_SOURCE_SWITCH = "key_source_switch";
        }


        interface Ad3DRenderResource {
            /**
             * The literal mixes upper- and lower-case letters. String keys compare case by case,
             * so "KEY_AD_RENDER_RESOURCE_JSON" written fully in upper case would be a different
             * key.
             */
            String KEY_AD_RENDER_RESOURCE_JSON = "KEY_Ad_RENDER_RESOURCE_JSON";
        }

        interface Log {
            /**
             * The identifier and the value are the same word, so a lookup by the stored text and a
             * search for the field name find the same thing.
             */
            String GOTOLOGOPEN = "GOTOLOGOPEN";
        }

        interface VideoTips {
            String KEY_VIDEO_TIPS_CONFIG = "key_video_tips_config";
        }

        interface VideoFilter {
            String KEY_LAST_CHECK_TIME = "video_filter_last_check_time";
        }

        interface MK {
            String KEY_UPDATE_PACKAGE_LIST = "mk_check_updatelist_time";
        }

        interface Statis {
            String KEY_CUR_VERSION = "statis_key_access";
        }

        /**
         * Both values in this group begin with "st_key_hb_", and no other value in SPKeys does. A
         * starts-with test on that string therefore selects exactly these two keys.
         */
        interface IMJHeartBeatConfig {
            String KEY_HEARTBEAT_VALUE = "st_key_hb_hb_value";
            String KEY_LAST_UPLOAD_TIME = "st_key_hb_last_up_ts";
        }

        interface FabricLogger {
            /**
             * Each value in this group starts with the same lowercase word as the group name and
             * ends with "_lasttime". The six keys differ only in their middle segment, which has
             * to stay unique among them.
             */
            String FABRIC_IMJ_CONNECT_LASTTIME = "fabric_imj_connect_lasttime";
            String FABRIC_APP_OPEN_LASTTIME = "fabric_app_open_lasttime";
            String FABRIC_BOOT_TIME_LASTTIME = "fabric_boot_time_lasttime";
            String FABRIC_API_REQUEST_LASTTIME = "fabric_api_request_lasttime";
            String FABRIC_MSG_SEND_LASTTIME = "fabric_msg_send_lasttime";
            String FABRIC_MSG_READ_LASTTIME = "fabric_msg_read_lasttime";
        }


        interface AwakeHelper {
            String KEY_AWAKE_INTERVAL = "system_key_awake_helper";
        }

        interface AppMultiConfig {
            /**
             * Only some values in this large group begin with "system_key_appmulticonfig_". Others
             * use "system_key_", "key_", upper-case KEY_ forms, or a bare word, as the push-switch
             * key does. Membership in this group cannot be recovered from the stored strings
             * alone.
             */
            String KEY_DENY_COUNT = "system_key_appmulticonfig_denycount";
            String KEY_REPORT_COUNT = "system_key_appmulticonfig_reportcount";
            String KEY_WATCHER_SWITCH = "system_key_appmulticonfig_watcher_switch";
            String KEY_IMAGE_SUFFIX = "system_key_image_suffix";
            String KEY_CLOCK_SWITCH = "system_key_appmulticonfig_clockswitch";
            String KEY_CLOCK_STEP = "system_key_appmulticonfig_clock_step";
            String KEY_RECORD_VIDEO_SHARE_SWITCH = "system_key_record_video_share_switch";
            String KEY_MATRIX_AWAKE_CONFIG = "system_key_matrix_awake_config";
            String KEY_LOCATION_CONTROL_CONFIG = "system_key_location_control_config";
            String KRY_FIRST_ENTER_VIDEO_RECORD = "key_first_enter_video_record";
            String KEY_IMAGE_SIZE_CONFIG = "system_key_image_size_config";
            String KEY_GETUI_PUSH_SWITCH = "getui_push_switch";
            String KEY_GPU_IMAGE_SWITCH = "system_key_gpu_image_switch";
            String KEY_HISESSION_IS_SHOW_SIMILARITY_GUIDE = "KEY_HISESSION_IS_SHOW_SIMILARITY_GUIDE";
            String KEY_HISESSION_IS_SHOW_SIMILARITY_RED_POINT = "KEY_HISESSION_IS_SHOW_SIMILARITY_RED_POINT";
            String KEY_MAITAB_FRAME = "system_key_maintab_frame";
            String KEY_SHOW_FEED_ZAN_NUM = "key_feed_zan_state";
            String KEY_NOT_CLICK_PREVIEW_IV = "key_not_click_preview_iv";
            String KEY_FEED_STAY_EXPOSURE_DURATION = "KEY_FEED_STAY_EXPOSURE_DURATION";
            String KEY_FRIEND_FEED_BUBBLE_SWITCH = "key_friend_feed_bubble_switch";
            String KEY_SESSION_ONLINE_STATUS_AGE = "key_session_online_status_age";
            String KEY_SESSION_ONLINE_STATUS_REFRESH = "key_session_online_status_refresh";
            /**
             * The value "KEY_FRONT_PAGE_INDEX" on the following line is a starting segment of both
             * "KEY_FRONT_PAGE_INDEX_TIME_STAMP" and "KEY_FRONT_PAGE_INDEX_LAST_TIME_STAMP". A
             * starts-with search on it returns three keys, not one. This value,
             * "KEY_FRONT_PAGE_LAST_INDEX", is not a starting segment of any other value.
             */
            String KEY_FRONT_PAGE_LAST_INDEX = "KEY_FRONT_PAGE_LAST_INDEX";
            String KEY_FRONT_PAGE_INDEX = "KEY_FRONT_PAGE_INDEX";
            String KEY_FRONT_PAGE_INDEX_LAST_TIME_STAMP = "KEY_FRONT_PAGE_INDEX_LAST_TIME_STAMP";
            String KEY_FRONT_PAGE_INDEX_TIME_STAMP = "KEY_FRONT_PAGE_INDEX_TIME_STAMP";
            @Deprecated
            String KEY_NEARBY_FEED_STYLE = "KEY_NEARBY_FEED_STYLE";
            String KEY_FONT_TEXT_FEED_BG = "key_font_text_feed_gb";
            String KEY_PUBLISH_FEED_LAYER_PIC = "key_publish_feed_layer_pic";
            String KEY_NEARBY_PEOPLE_ANIM_TYPE = "KEY_NEARBY_PEOPLE_ANIM_TYPE";
            String KEY_AMAP_CONTROL = "amap_discover_control";
            /**
             * The two tip flags differ only in their PUBLISH or HOMEPAGE segment. Each is a
             * separate key, so setting one leaves the other at whatever it held.
             */
            String KEY_SHOW_KSING_TIPS_IN_PUBLISH_IS_FIRST = "KEY_SHOW_KSING_TIPS_IN_PUBLISH_IS_FIRST";
            String KEY_SHOW_KSING_TIPS_IN_HOMEPAGE_IS_FIRST = "KEY_SHOW_KSING_TIPS_IN_HOMEPAGE_IS_FIRST";
            String KEY_KSONG_ABTEST = "KEY_KSONG_ABTEST";
            /**
             * "moment_topic_version" and "moment_topic_new_version" further down are distinct
             * keys, even though their names read alike. Neither is a starting segment of the
             * other.
             */
            String KEY_MOMENT_TOPIC_VERSION = "moment_topic_version";
            String KEY_MOMENT_FILE_EXT = "moment_file_ext";
            /**
             * "KEY_MOMENT_VIDEO_TIPS" is a starting segment of the _MUSIC, _FACE and _TAG values
             * below it. A starts-with search on it matches four keys, while the MUSIC_PAGE and
             * MUSIC_CUT values do not match.
             */
            String KEY_MOMENT_VIDEO_TIPS = "KEY_MOMENT_VIDEO_TIPS";
            String KEY_MOMENT_VIDEO_MUSIC_PAGE_TIPS = "KEY_MOMENT_VIDEO_MUSIC_PAGE_TIPS";
            String KEY_MOMENT_VIDEO_MUSIC_CUT_TIPS = "KEY_MOMENT_VIDEO_MUSIC_CUT_TIPS";
            String KEY_MOMENT_VIDEO_TIPS_MUSIC = "KEY_MOMENT_VIDEO_TIPS_MUSIC";
            String KEY_MOMENT_VIDEO_TIPS_FACE = "KEY_MOMENT_VIDEO_TIPS_FACE";
            String KEY_MOMENT_VIDEO_TIPS_TAG = "KEY_MOMENT_VIDEO_TIPS_TAG";
            String KEY_MOMENT_TOPIC_SHOW_RED_POINT = "moment_topic_show_red_point";
            String KEY_MOMENT_TOPIC_NEW_VERSION = "moment_topic_new_version";

            String KEY_SHOW_MULTI_ACCOUNT = "KEY_SHOW_MULTI_ACCOUNT";
            String KEY_TOPIC_AD_LAST_SHOW = "KEY_TOPIC_AD_LAST_SHOW";
            String KEY_TOPIC_AD = "KEY_TOPIC_AD";
            String KEY_RECOMMEND_VIDEO_FEED_REFRESH_TIME = "KEY_RECOMMEND_VIDEO_FEED_REFRESH_TIME";
            String KEY_GUEST_NEARBY_FEED_IS_FIRST = "key_guest_nearby_feed_is_first";
            String KEY_FRONT_PAGE_NEARBY_FEED_REFRESH_TIME = "KEY_FRONT_PAGE_NEARBY_FEED_REFRESH_TIME";
            String KEY_FRONT_PAGE_NEARBY_FEED_TOP_REFRESH_ENABLED = "KEY_FRONT_PAGE_NEARBY_FEED_TOP_REFRESH_ENABLED";
            String KEY_FRONT_PAGE_NEARBY_FEED_2_TILE_MODULE_REFRESH_ENABLED = "KEY_FRONT_PAGE_NEARBY_FEED_2_TILE_MODULE_REFRESH_ENABLED";
            String KEY_SHOW_TILE_MODULE = "key_show_tile_module";
            String KEY_USER_PROFILE_DEFAULT_TAB = "KEY_USER_PROFILE_DEFAULT_TAB";
            String KEY_VCHAT_AUDIO_PROFILE = "KEY_VCHAT_AUDIO_PROFILE";
            String KEY_VCHAT_COUNT_THRESHOLD = "KEY_VCHAT_COUNT_THRESHOLD";
            String KEY_VCHAT_WATCH_EVENTS_ENABLE = "KEY_VCHAT_WATCH_EVENTS_ENABLE";
            String KEY_VCHAT_COLLECTION_INTERVAL = "KEY_VCHAT_COLLECTION_INTERVAL";

            String KEY_VCHAT_USE_HARD_DECODE = "KEY_VCHAT_USE_HARD_DECODE";
            String KEY_VCHAT_HOME_PAGE_LUA_URL = "KEY_VCHAT_HOME_PAGE_LUA_URL";
            /**
             * The push width, height and rate values, and the prefer-rate value after them, are
             * four separate keys. The literals alone give no unit, range or pairing between them.
             */
            String KEY_VCHAT_PUSH_FRAME_WIDTH = "KEY_VCHAT_PUSH_FRAME_WIDTH";
            String KEY_VCHAT_PUSH_FRAME_HEIGHT = "KEY_VCHAT_PUSH_FRAME_HEIGHT";
            String KEY_VCHAT_PUSH_FRAME_RATE = "KEY_VCHAT_PUSH_FRAME_RATE";
            String KEY_VCHAT_PREFER_FRAME_RATE = "KEY_VCHAT_PREFER_FRAME_RATE";
            String KEY_VCHAT_MAX_BITRATE = "KEY_VCHAT_MAX_BITRATE";
            String KEY_VCHAT_IS_NEW_USER = "KEY_VCHAT_IS_NEW_USER";
            String KEY_VCHAT_NEW_USER_JOIN_TIME = "KEY_VCHAT_NEW_USER_JOIN_TIME";
            String KEY_VCHAT_OLD_USER_JOIN_TIME = "KEY_VCHAT_OLD_USER_JOIN_TIME";
            String KEY_VCHAT_CHANNEL = "KEY_VCHAT_CHANNEL";

            //视频聊天SampleRate
            String KEY_VCHAT_SAMPLE_RATE = "KEY_VCHAT_SAMPLE_RATE";
            /**
             * The identifier and the value share the same letters exactly. Lookups must use this
             * literal as written, since any other spelling is a different key.
             */
            String KEY_VCHAT_SANPLE_PER_CALL = "KEY_VCHAT_SANPLE_PER_CALL";


            String KEY_FREE_GIFT_NOTICE_VERSION = "KEY_FREE_GIFT_NOTICE_VERSION";

            String KEY_BIND_PHONE_SWITCH = "KEY_BIND_PHONE_SWITCH";
        }

        interface ConnectionConfig {
            String KEY_FIELD_FLAG = "system_key_field_flag";
        }

        interface Splash {
            /**
             * This value and the two User.SplashAD values that begin with "splash_key_" share that
             * start. A starts-with test on "splash_key_" therefore spans both interfaces, even
             * though they sit in different branches of SPKeys.
             */
            String KEY_CURRENT_INDEX = "splash_key_current_index";
        }

    }

    /**
     * Most feature groups sit under User, yet their values share no common start. The User level
     * exists only in the Java path; it is not part of any stored string.
     */
    interface User {

        interface Account {
            /**
             * These values differ from the top-level Account values, for example
             * "account_key_account_session" against "ACCOUNT_INFO_KEY_SESSION_". The two Account
             * interfaces therefore never address the same key.
             */
            String KEY_ALERT_BIND_PHONE_BOOK = "alertcontact";
            String KEY_ALERT_REG_FINISH = "alertregfinish";
            String KEY_ALERT_RETRACT_MESSAGE = "alertretractmsg";
            String KEY_INIT_GROUPACTION = "account_key_init_groupaction";
            String KEY_ACCOUNT_MOMOID = "account_key_account_momoid";
            String KEY_ACCOUNT_SESSION = "account_key_account_session";
            String KEY_ACCOUNT_COOKIE = "account_key_account_cookie";
            String KEY_NEARBYFEED_NEEDSHOWBUYSVIP = "key_nearbyfeed_needshowbuysvip";
            String KEY_BIND_ALIPAY = "key_bind_alipay";
            String KEY_ALIPAY_ACCOUNT = "key_alipay_account";

        }

        interface Login {
            /**
             * The value ends in an underscore. Appending "abc" gives
             * "login_key_has_user_login_before_abc", and each suffix yields its own key.
             */
            String KEY_HAS_LOGIN_BERFORE_PREFIX = "login_key_has_user_login_before_";
            String KEY_LOGIN_WECHAT_RESP_CODE = "login_key_wechat_resp_code";
            /**
             * The value "key_last_login_type" on the next line is a starting segment of this one.
             * A starts-with search on the shorter string therefore returns both keys, whereas an
             * exact lookup keeps them apart.
             */
            String KEY_LAST_LOGIN_TYPE_FROM_SERVER = "key_last_login_type_from_server";
            String KEY_LAST_LOGIN_TYPE = "key_last_login_type";
        }

        interface Group {

            String KEY_ALARM_SET = "group_key_alarm_set";
            /**
             * The value ends in an underscore. Appending "42" yields "group_key_at_all_42", and
             * each appended value gets its own key.
             */
            String KEY_AT_ALL_COUNT_ = "group_key_at_all_";
            String KEY_NEWER_QA_POINT = "group_key_newer_qa_point";
            /**
             * This prefix ends in an underscore, and appending "point" to it yields
             * "group_key_newer_qa_point". That is exactly the value of KEY_NEWER_QA_POINT on the
             * line above, so that suffix produces the same key as that constant.
             */
            String KEY_NEWER_QA_SKIP_ = "group_key_newer_qa_";
            String KEY_SHOW_SPACE_INTRO = "KEY_SHOW_SPACE_INTRO";
            String KEY_LAST_REFRESH_ACTIVE_GROUP_USER_LIST = "KEY_LAST_REFRESH_ACTIVE_GROUP_USER_LIST";
            String KEY_LAST_REFRESH_GROUP_SPACE_LIST = "KEY_LAST_REFRESH_GROUP_SPACE_LIST";
            /**
             * Each guide flag has its own literal. The two slide guides differ only in the "L" or
             * "s" segment, and case counts in that segment.
             */
            String KEY_GROUP_SHOW_VIDEO_CHAT_GUIDE = "group_video_chat_guide";
            String KEY_GROUP_SETTING_GUIDE_MANAGE = "group_setting_manage";
            String KEY_GROUP_SHOW_VIDEO_CHAT_SLIDE_L_GUIDE = "group_video_chat_slide_L_guide";
            String KEY_GROUP_SHOW_VIDEO_CHAT_SLIDE_S_GUIDE = "group_video_chat_slide_s_guide";
            String KEY_GROUP_DISPLAY_MATCH = "KEY_GROUP_DISPLAY_MATCH";

            String KEY_COMMENT_SYNC_GROUP = "KEY_COMMENT_SYNC_GROUP";
            String KEY_LAST_REFRESH_GROUP_MEMBER_FEED_LIST = "KEY_LAST_REFRESH_GROUP_MEMBER_FEED_LIST";
        }

        interface PublishFeed {
            String KEY_PUBLISH_FEED_AGREEMENT = "key_publish_feed_agreement";

            String KEY_SHOW_PUBLISH_FIRST_FEED_GUIDE_IN_FRONT_PAGE = "KEY_SHOW_PUBLISH_FIRST_FEED_GUIDE_IN_FRONT_PAGE";
            String KEY_SHOW_PUBLISH_FIRST_FEED_GUIDE_IN_USER_FEED_LIST = "KEY_SHOW_PUBLISH_FIRST_FEED_GUIDE_IN_USER_FEED_LIST";
        }

        interface Hongbao {
            /**
             * All four values begin with "hongbao_key_hongbao_". They differ only in the last
             * word, which is what keeps them apart.
             */
            String KEY_IS_NOTICE_SHOW = "hongbao_key_hongbao_show";
            String KEY_HONGBAO_TITLE = "hongbao_key_hongbao_title";
            String KEY_HONGBAO_DESC = "hongbao_key_hongbao_desc";
            String KEY_HONGBAO_GOTO = "hongbao_key_hongbao_goto";
        }


        interface SplashAD {
            /**
             * The value ends in an underscore. Appending "x" gives "key_last_show_splash_state_x",
             * and no other value in SPKeys begins with this string.
             */
            String KEY_LAST_SHOW_SPLASH_STATE_ = "key_last_show_splash_state_";
            /**
             * The trailing digits are part of the key. A lookup without them, or with other
             * digits, addresses a different entry.
             */
            String KEY_LAST_DOWNLOAD_TIME = "splash_key_last_download_time_63";

            String KEY_LAST_SHOWED_TIME = "splash_key_last_showed_time";
        }

        interface DBTransfer {
            String KEY_TRANS_FINISHED = "user_db_transfer_finished";
            /**
             * This value begins with "system_" even though the field sits under User. The stored
             * string is not tied to the Java grouping in any way.
             */
            String KEY_FAILED_TIMES = "system_db_transfer_failed_times";
            /**
             * The value is upper case, unlike the lower-case keys beside it. Every use receives
             * exactly these characters.
             */
            String EVENT_NAME_TRANS_HI = "DB_TRANS_HI_MSGS";
            String KEY_HI_TRANS_FINISHED = "dbtransfer_hi_trans_finish";
        }

        interface Lua {
            /**
             * Both values end with the same segment after "time_". That trailing segment is part
             * of each key, so lookups have to reproduce it exactly.
             */
            String KEY_API_TIME = "lua_update_api_time_6.5.4";
            String KEY_IMJ_TIME = "lua_update_imj_time_6.5.4";
        }

        interface Time {
            String KEY_NOTICE_CENTER_LAST_SHOW_TIP = "notice_center_last_show_tip";
            /**
             * The literal's spelling differs from the identifier's. Readers and writers must use
             * the constant, or this exact spelling, to reach the same key.
             */
            String KEY_GIFT_FRIEND_LIST_FLASH_TIME = "time_gift_friend_list_fiash";
            String KEY_CONTACT_UPLOADTIME = "contact_uploadtime";
            String KEY_SAY_HI_TOO_MUCH_NOTICE_LAST_SHOW = "say_hi_too_much_notice_last_show";
        }

        interface Video {
            String KEY_VIDEO_SHOW_FIRST_COVER = "video_record_show_first_cover";
            String KEY_VIDEO_RECORD_SHARE_ALERT_TIME = "video_record_shar_alert_time";
        }

        interface InitTask {
            String KEY_BOOL_FETCH_MY_EMOTION = "system_key_bool_fetch_my_emotion";

            String KEY_CONFIG_SHOW_ANIMATION_COUNT = "show_animation_count";
            String KEY_CONFIG_SHOW_ONLINE_STATUS = "show_online_line_status";
            String KEY_APPCONFIG_VERSION = "key_appconfig_version";
            String KEY_PROFILE_TAG_CONFIG_VERSION = "key_profile_tag_config_version";
            String KEY_PROFILE_TAG_CONFIG = "key_profile_tag_config";
            String KEY_PUSH_REMIND_REMIND = "push_remind_remind";
            String KEY_PUSH_REMIND_PUSHCTL = "push_remind_pushctl";
            String KEY_PUSH_REMIND_TIME = "push_remind_time";
            String KEY_PUSH_REMIND_LAST_NOT_SHOW_TIME = "push_remind_last_not_show_time";
            String KEY_DOWNLOAD_EXCHANGE_APP_SWITCH = "key_download_exchange_app_switch";
            String KEY_LIVE_MK_URL = "live_mk_url";
            String KEY_FEEDTAB_CONFIG = "key_feedtab_config";
            String KEY_NEARBYTAB_CONFIG = "key_nearbytab_config";
            String KEY_LIVE_WITH_MK = "live_with_mk";
            String KEY_SHOW_MICRO_VIDEO_FILTER = "key_show_micro_video_filter";
            /**
             * The segment after the last underscore in this value and in the next one belongs to
             * the key. Changing it makes every lookup miss whatever was stored under the previous
             * string.
             */
            String KEY_UPDATE_WEBAPP_TIMESTAMP = "update_webapp_timestamp_v6";
            String KEY_UPDATE_WIFI_TIMESTAMP = "update_wifi_timestamp_v6.3c";
            String KEY_UPDATE_INDUSTRY_VERSION = "update_industry_version";
            String KEY_UPDATE_INDUSTRY_TIMESTAMP = "update_industry_timestamp";
            String KEY_UPDATE_OFFICAILCOUNT_TIMESTAMP = "update_officailcount_timestamp";
        }

        interface Register {
            /**
             * Short, generic values such as this one and "my_point" below are distinct only
             * because no other constant here uses the same text. Any new constant with the same
             * literal would share the key.
             */
            String KEY_NEW_REGISTER_USER = "newuser";
        }

        interface CustomEmotion {
            String KEY_MY_NEW_POINT = "my_point";
        }

        interface LikeMatch {
            String KEY_LAST_NEW_MATCH_TIME = "last_new_match_time";
            String KEY_LIKE_GUIDE_LOADING_TIMESEC = "like_guide_loading_timesec";
            String KEY_LIKE_GUIDE_LOADING_TITLE = "like_guide_loading_title";
            String KEY_LIKE_GUIDE_LOADING_DESC = "like_guide_loading_desc";
            String KEY_LIKE_GUIDE_LOADING_HIGH_QUALITY_TITLE = "like_guide_loading_high_quality_title";
            String KEY_LIKE_GUIDE_LOADING_HIGH_QUALITY_DESC = "like_guide_loading_high_quality_desc";
            /**
             * This flag, "dislike_guide_shown" and "like_guide_shown" further down are three
             * separate keys. None of them is a starting segment of another.
             */
            String KEY_SUPER_LIKE_GUIDE_SHOWN = "superlike_guide_shown";
            String KEY_LIKE_GUIDE_PREV_NEXT_CLICK_FIRST_SHOW = "like_guide_prev_next_click_first_show";
            String KEY_LIKE_GUIDE_MOVE_ORDER_FIRST_SHOW = "like_guide_move_order_tip_first_show";
            String KEY_LIKE_GUIDE_TIP_FIRST_SHOW = "like_guide_tip_first_show";
            String KEY_DISLIKE_GUIDE_SHOWN = "dislike_guide_shown";
            String KEY_LIKE_GUIDE_EDIT_FIRST_SHOW = "like_guide_edit_first_show";
            String KEY_LIKE_MATCH_GUIDE_LOAD_CACHE = "like_match_guide_load_cache";
            String KEY_LIKE_GUIDE_SHOWN = "like_guide_shown";
            String KEY_LAST_ENTER_LIKEMATCH_TIME_FROM_NEARBY = "last_enter_likematch_from_nearby";
            String KEY_LIKE_GUIDE_DIRECT_SEND_FIRST_SHOW = "like_guide_direct_send_first_show";
            String KEY_TEN_MORE_TIMES_GAINED_LAST_INVOKE = "ten_more_times_gained_last_invoke";
            String KEY_HIGH_QUALITY_WINDOW_LAST_INVOKE = "high_quality_window_last_invoke";
            String KEY_HIGH_QUALITY_WINDOW_BEEN_CANCEL = "high_quality_window_been_cancel";
            String KEY_SLIDE_PROFILE_SHOW_TIPS = "slide_profile_show_tips";
            String KEY_LAST_ENTER_MATCH_LIST_TIME_MS = "last_enter_match_list_time_ms";
            String KEY_SHOW_MATCH_LIST_RED_POINT = "show_match_list_red_point";
            String KEY_SHOW_MATCH_RECOMMEND_RED_POINT = "show_match_recommend_red_point";
            String KEY_SHOW_MATCH_PRIVILEGE_RED_POINT = "show_match_privilege_red_point";
            String KEY_MATCH_LIST_GOTO = "match_list_goto";
            String KEY_SHOW_MATCH_PRIVILEGE_IMG_URL = "show_match_list_privilege_img_url";
            @Deprecated
            String KEY_FILTER_CONTACT_HIDE = "like_filter_contact_hide";
            String KEY_FILTER_SESSION_HIDE = "like_filter_session_hide";
            String KEY_FILTER_FRIEND_HIDE = "like_filter_friend_hide";
            /**
             * The max and min ages are two separate keys. Nothing in these constants links them or
             * orders their values; any check that min stays at or below max has to happen where
             * they are read.
             */
            String KEY_FILTER_AGE_MAX = "like_filter_age_max";
            String KEY_FILTER_AGE_MIN = "like_filter_age_min";
            String KEY_FILTER_DIS = "like_filter_dis";
            String KET_FILTER_ATTENTION = "like_filter_attention";
            String KEY_CURRENT_MATCH_AVATAR_COVER = "current_match_avatar_cover";
            String KEY_UPLOAD_COVER_AVATAR = "upload_cover_avatar";
            String KEY_WELL_CHOSEN_RIGHT_SLIDE_FIRST_SHOW = "well_chosen_right_slide_first_show";
        }


        interface DianDian {
            String KEY_HAS_SHOWED_AVATAR_PROMPT = "key_dian_dian_avatar_prompt";
        }

        interface VideoAndImageTips {
            String KEY_VIDEO_SLIMMING = "key_video_slimming";
            String KEY_IMAGE_SLIMMING = "key_image_slimming";
        }

        interface BlueTipInfo {
            /**
             * The value is the bare word "cache", and no other constant in SPKeys has that exact
             * value. Any key written elsewhere as "cache" would still address the same entry.
             */
            String KEY_INFO_CACHE = "cache";
        }

        interface MiPush {
            String KEY_MI_PUSH_ID = "mi_push_id";
            String KEY_CUR_ID = "mi_push_cur_id";
        }

        interface PushLog {
            /**
             * Identifier and value are identical. The same text appears in every place where the
             * key is used.
             */
            String KEY_LAST_TRY_UPLOAD_TIME = "KEY_LAST_TRY_UPLOAD_TIME";
        }

        interface GroupsFragment {
            String KEY_LAST_SUCCESS_REFRESH_GROUPS = "group_fragment_last_refresh_time";
        }

        interface MyInfoFragment {
            /**
             * The value on the relation-like count line is a starting segment of the increment
             * value below it. A starts-with search on "KEY_RELATION_LIKE_COUNT" therefore returns
             * both keys.
             */
            String KEY_DISCOVER_UPDATE = "my_profile_fragment_discover_update";
            String KEY_USER_UPDATE = "my_profile_fragment_user_update";
            String KEY_MY_INFO_GUIDE_VERSION_CLICKED = "key_my_info_guide_version_clicked";
            String KEY_RELATION_LIKE_COUNT = "KEY_RELATION_LIKE_COUNT";
            String KEY_RELATION_LIKE_COUNT_INCREMENT = "KEY_RELATION_LIKE_COUNT_INCREMENT";

        }

        interface Setting {
            /**
             * The deprecated keys in this group keep their values, so compiled callers still reach
             * the same entries. Only new uses draw a compiler warning.
             */
            @Deprecated
            String KEY_MOMENT_LIKE_NOTICE_SETTING = "moment_like_notice";
            @Deprecated
            String KEY_MOMENT_COMM_NOTICE_SETTING = "moment_comm_notice";
            @Deprecated
            String KEY_MOMENT_RECOMM_NOTICE_SETTING = "moment_recomm_notice";
            @Deprecated
            String KEY_MOMENT_GIFT_NOTICE_SETTING = "moment_gift_notice";
            @Deprecated
            String KEY_ONLINE_SETTING_SHOW_GLOD_TIP = "key_online_setting_show_glod_tip";
            String KEY_SOUND_SETTING_SOUND_ID = "sound_id";
            String KEY_VIDEO_PLAY_STATUS = "video_play_status";
            String KEY_HIDDEN_MODE = "new_setting_hidden_mode";
            String KEY_MSG_LOGIN_KEY = "key_msg_login_key";
            String KEY_CAN_APPLY_COMMERCE = "setting_can_apply_commerce";
            String KEY_BLOCK_PHONE_CONTACT = "key_block_phone_contact";
            String KEY_FOLLOW_ALLOW_FROM_VCHAT = "key_follow_allow_from_vchat";
            String KEY_HAS_SET_ALLOW_FOLLOW_VCHAT = "key_has_set_allow_follow_vchat";
            String KEY_LIVE_ENTRANCE_TIP_SWITCH = "key_live_entrance_tip_switch";
            String KEY_LIVE_HIDE_SWITCH = "key_live_entrance_hide_switch";
            String KEY_COMMENT_PRIVACY_FEED = "key_comment_privacy_feed";
            String KEY_COMMENT_PRIVACY_POSTS = "key_comment_privacy_posts";
            @Deprecated
            String KEY_GOLD_TIP_IS_SHOWED = "key_gold_tip_is_showed";
            String KEY_FEED_FORWARD = "key_feed_forward";
            String KEY_FEED_AT = "key_feed_at";
            /**
             * The literal's final word is spelled differently from the identifier's. The stored
             * key is "key_audio_type".
             */
            String KEY_AUDIO_TYPR = "key_audio_type";
            String KEY_LIVE_FANS_LEVEL_HIDE_SWITCH = "key_live_fans_sign_hide_switch";
            String KEY_BLOCK_HARASS_GREETING = "key_block_harass_greeting";
            String KEY_IS_SHOW_BLOCK_PHONE_CONTACT_TIP = "is_show_block_phone_contact_tip";
            String KEY_CLEAR_TRACE_POINT = "clear_trace_point";

            String KEY_STORE_COMMENT_UNREAD = "setting_store_unread_count";
            String KEY_LOCK_SCREEN_MONSTER_SWITCH = "key_lock_screen_monster_switch";
            /**
             * The mode and float values begin with "key_audio_noise_", but the toggle value places
             * another word before "noise". A starts-with test on "key_audio_noise_" selects the
             * mode and float keys and misses the toggle.
             */
            String KEY_AUDIO_NOISE_TOGGLE = "key_audio_opus_noise_toggle";
            String KEY_AUDIO_NOISE_MODE = "key_audio_noise_mode";
            String KEY_AUDIO_NOISE_FLOAT = "key_audio_noise_float";

        }

        interface Chat {
            /**
             * "search_emotion_tip_new_view" and "search_emotion_tip_view" share the start
             * "search_emotion_tip_". The new-count value shares it too, so a starts-with test on
             * that string selects all three.
             */
            String KEY_SEARCH_EMOTION_NEW_TIP = "search_emotion_tip_new_view";
            String KEY_SEARCH_EMOTION_TIP = "search_emotion_tip_view";
            String KEY_SEARCH_EMOTION_NEW_COUNT = "search_emotion_tip_new_count";
            String KEY_HIDE_FOLLOW_NOTICE = "pre_hide_follow_notice";
            String KEY_EMOTION_HOT_TIP = "emotion_hot_tip";
            String KEY_EMOTION_HOT_POINT = "emotion_hot_point";
            String KEY_EMOTION_HOT_WEB_POINT = "emotion_hot_web_point";
            String KEY_EMOTION_HOT_VERSION = "emotion_hot_tip_version";
            String KEY_EMOTION_HOT_TIP_ADANDON = "emotion_hot_tip_abandon";
            String KEY_EMOTION_WORD_VERSION = "emotion_word_version";
            /**
             * Deprecated, and its value ends in an underscore. Appending "9" gives
             * "show_hi_wave_notice_9", and each suffix is still a separate key.
             */
            @Deprecated
            String KEY_SHOW_HI_WAVE_NOTICE = "show_hi_wave_notice_";
            String KEY_SHOW_HIDEMODE_NOTICE = "key_show_hidemode_notice";
            String KEY_SHOW_FREE_GIFT_NOTICE = "KEY_SHOW_FREE_GIFT_NOTICE";
        }

        interface SayHi {
            String KEY_LAST_HARASS_GREETING_SESSION_COUNT = "last_harass_greeting_session_count";
            String KEY_AVERT_DISTURB = "key_avert_disturb";
            String KEY_ANTI_ALL_MESSAGE = "key_anti_all_message";
            String KEY_ANTI_UNDER_FORTUNE_LEVEL = "key_anti_under_fortune_level";
            String KEY_IS_SHOW_HARASS_TIP_IN_SAYHI = "key_is_show_harass_tip_in_sayhi";
        }


        interface NoticeSetting {
            /**
             * Most values here begin with "notify_", but the forward, invite and video-view values
             * begin with "key_notify_". A starts-with test on "notify_" misses those three.
             */
            String KEY_NOTIFY_VCHAT_OPEN_NOTICE = "notify_vchat_open_notice";
            String KEY_NOTIFY_LIVE_SHARE_NOTICE = "notify_live_share_notice";
            String KEY_NOTIFY_FEED_COMMENT_NOTICE = "notify_feed_comment_notice";
            String KEY_NOTIFY_FEED_COMMENT_LIKE_NOTICE = "notify_feed_comment_like_notice";
            String KEY_NOTIFY_FEED_LIKE_NOTICE = "notify_feed_like_notice";
            @Deprecated
            String KEY_NOTIFY_FEED_GIFT_NOTICE = "notify_feed_gift_notice";
            String KEY_NOTIFY_FEED_FORWARD_NOTICE = "key_notify_feed_forward_notice";
            String KEY_NOTIFY_FRIEND_FEED_NOTICE = "notify_friend_feed_notice";
            /**
             * The literal's words differ from the identifier's. The stored key is the literal.
             */
            String KEY_NOTIFY_RECOMMEND_LIVE_NOTICE = "notify_official_recommend_live_notice";
            String KEY_NOTIFY_GROUP_VIDEO = "notify_group_video";
            String KEY_NOTIFY_CHAT_NOTICE = "notify_all_chat_notice";
            String KEY_NOTIFY_SINGLE_CHAT_NOTICE = "notify_single_chat_notice";
            String KEY_NOTIFY_KLIAO_INVITE_NOTICE = "key_notify_kliao_invite_notice";
            String KEY_NOTIFY_ORDERROOM_NOTICE = "notify_order_room_notice";
            String KEY_NOTIFY_GROUP_HONGBAO_NOTICE = "notify_group_hongbao_notice";
            String KEY_NOTIFY_VIDEO_VIEW_NOTICE = "key_notify_video_view_notice";
        }

        interface Gift {
            String KEY_GIFT_FIRST_SEND_BLACK_WEAPONS = "key_gift_first_send_black_weapons";
            /**
             * Each red-dot key in this group pairs a _SHOW value with a _VERSION value. Every one
             * of the eight is a separate key, and the pairing shows only in the names.
             */
            String KEY_GIFT_PACKAGE_OPERATION_LAST_RED_DOT_SHOW = "key_last_get_gift_package_operation_show";
            String KEY_GIFT_PACKAGE_OPERATION_LAST_RED_DOT_VERSION = "key_last_get_gift_package_operation_version";
            String KEY_GIFT_PACKAGE_TAB_LAST_RED_DOT_SHOW = "key_last_get_gift_package_tab_show";
            String KEY_GIFT_PACKAGE_TAB_LAST_RED_DOT_VERSION = "key_last_get_gift_package_tab_version";
            String KEY_GIFT_PANEL_ENTRY_LAST_RED_DOT_SHOW = "key_gift_panel_entry_last_red_dot_show";
            String KEY_GIFT_PANEL_ENTRY_LAST_RED_DOT_VERSION = "key_gift_panel_entry_last_red_dot_version";
            String KEY_GIFT_PANEL_OPERATION_LAST_RED_DOT_SHOW = "key_gift_panel_operation_last_red_dot_show";
            String KEY_GIFT_PANEL_OPERATION_LAST_RED_DOT_VERSION = "key_gift_panel_operation_last_red_dot_version";
            String KEY_LAST_GET_GIFT_LIST_TIME = "key_last_get_gift_list_time";
        }

        interface NoticeMsg {
            String NOTICE_ADD_VCHAT_FRIEND_HAS_LOOK = "notice_add_friend_chat_has_look";
            String NOTICE_LAST_SHOW_SESSION = "notice_last_show_session";
            String NOTICE_LAST_VIEW_TIME = "NOTICE_LAST_VIEW_TIME";
        }

        interface VideoChat {
            String KEY_PARTY_CONFIG = "KEY_PARTY_CONFIG";
            String KEY_VIDEO_CONFIG = "KEY_VIDEO_CONFIG";
        }

        interface ReUploadConfig {
            /**
             * The identifiers in this group lack the KEY_ start, but every value carries it.
             * Searching the sources for a stored key such as "KEY_CHUNK_SIZE_2G" finds the literal
             * rather than the field name.
             */
            String CHUNK_SIZE_2G = "KEY_CHUNK_SIZE_2G";
            String CHUNK_SIZE_3G = "KEY_CHUNK_SIZE_3G";
            String CHUNK_SIZE_4G = "KEY_CHUNK_SIZE_4G";
            String ERROR_POSTPONING_TIME = "KEY_ERROR_POSTPONING_TIME";
            String IMAGE_CHUNK_SIZE = "KEY_IMAGE_CHUNK_SIZE";
            String IS_RESUMEABLE_ANDROID = "KEY_IS_RESUMEABLE_ANDROID";
            String NO_NETWORK_POSTPON = "KEY_NO_NETWORK_POSTPON";
            String PARALLE_NUMBER = "KEY_PARALLE_NUMBER";
            String TOTAL_MAX_RETRY = "KEY_TOTAL_MAX_RETRY";
            String UPLOAD_STATISTIC = "KEY_UPLOAD_STATISTIC";
            String VIDEO_CHUNK_SIZE = "KEY_VIDEO_CHUNK_SIZE";
        }

        interface GuanZhu {
            /**
             * Values such as "key_site", "key_guide" and, further down, "key_volume" are short and
             * generic. They stay distinct only while no other constant uses the same text.
             */
            String KEY_CERTIFICATION = "key_certification";
            String KEY_SITE = "key_site";
        }

        interface FriendFeed {
            String KEY_GUIDE = "key_guide";
        }


        interface WolfGame {
            String KEY_MUSICK = "key_musick";
            String KEY_VOLUME = "key_volume";
            String KEY_VIEW_GUID = "key_view_guid";
            String KEY_VIEW_HAPPY = "key_view_happy";
            String KEY_VIEW_FRENSH = "key_view_frensh";
            String KEY_VIEW_STANDARD = "key_view_standard";
            String KEY_BARRAGE = "key_barrage";

        }

        interface Contact {
            String KEY_RECOMMEND_TITLE = "key_recommend_title";
            String KEY_FIRST_SHOW_SWITCH_HINT = "KEY_FIRST_SHOW_SWITCH_HINT";
        }

        interface EditUserProfileGuide {
            String KEY_NEW_USER_EDITPROFILE_LAST_SHOW_TIME = "new_user_editprofile_guid_showtime";
            String KEY_NEW_USER_EDITPROFILE_GUID_TIMES = "new_user_editprofile_guid_times";
        }

        interface FullSearch {
            String KEY_SEARCH_DATA_FIRST_FLAG = "system_key_search_flag";
            String KEY_SEARCH_LAST_PULL = "system_key_search_last_pull";
        }

        interface UMeng {
            String KEY_ALIAS_ID = "umeng_alias_id";
            String KEY_ALIAS_SET = "umeng_alias_set";
            String KEY_IS_REGISTERED = "umeng_is_registered";
            /**
             * This value's opening word differs by one letter from the opening word of the three
             * values above. A starts-with test on the shared opening word of those three therefore
             * misses this key.
             */
            String KEY_SERVER_ID = "ument_server_id";
        }

        interface UserFeedList {
            String KEY_FEED_NOTICE_MOVE_ALERT = "key_feed_notice_move_alert";
            String KEY_USER_BACKGROUND_SETTING_ALERT = "key_user_background_setting_alert";
            String KEY_USER_FEEDS_LIST_NEW_PHOTO_CHECK = "user_feeds_list_new_photo_check";
            String KEY_USER_FEEDS_LIST_NEW_POSITION_GUIDE_CHECK_COUNT = "user_feeds_list_new_position_guide_check_count";
            String KEY_USER_FEEDS_LIST_NEW_POSITION_PHOTO_CHECK_COUNT = "user_feeds_list_new_position_photo_check_count";
            String KEY_USER_FEEDS_LIST_NEW_VIDEO_CHECK = "user_feeds_list_new_video_check";
            String KEY_USER_FEEDS_LIST_RECENT_NEW_POSITION_GUIDE_CHECK_TIME = "user_feeds_list_recent_new_position_guide_check_time";
            String KEY_USER_FEEDS_LIST_RECENT_NEW_POSITION_PHOTO_ADDED_TIME = "user_feeds_list_recent_new_position_photo_added_time";
            /**
             * The literal has an upper-case segment in the middle. Case counts, so the same words
             * in lower case form a different key.
             */
            String KEY_USER_FEEDS_LIST_RECENT_NEW_POSITION_PHOTO_CLICK_TIME = "user_feeds_list_recent_new_position_photo_CLICK_time";
            /**
             * The identifier has a lower-case segment while the value is all lower case. Only the
             * value decides which key is used.
             */
            String KEY_USER_FEEDS_LIST_RECENT_NEW_POSITION_cache_TIME = "user_feeds_list_recent_new_position_cache_time";
            String KEY_USER_FEED_LIST_PRIVATE_COMMENT_GUIDE = "key_user_feed_list_private_comment_guide";
            String KEY_VIDEO_VISTOR_LIST = "key_video_vistor_list";
        }

        interface NearbyLiveFilter {
            String KEY_NEARBYLIVE_FEED_FILTER = "neaybylive_feed_filter";
        }

        interface NearbyFilter {
            /**
             * Most values here begin with "neayby_". The clicked-VIP value begins with "nearby_"
             * and the VIP value with "key_nearby_", so a starts-with test on "neayby_" skips those
             * two.
             */
            String KEY_NEARBY_CLICKED_FILTER_VIP = "nearby_clicked_filter_vip";
            /**
             * The feed filter keys and the plain filter keys below are separate. For example,
             * "neayby_feed_filter_age" and "neayby_filter_age" do not share an entry.
             */
            String KEY_NEARBY_FEED_FILTER_AGE = "neayby_feed_filter_age";
            String KEY_NEARBY_FEED_FILTER_DISTANCE = "neayby_feed_filter_distance";
            String KEY_NEARBY_FEED_FILTER_GENDER = "neayby_feed_filter_gender";
            String KEY_NEARBY_FEED_FILTER_MAX_AGE = "neayby_feed_filter_max_age";
            String KEY_NEARBY_FEED_FILTER_MIN_AGE = "neayby_feed_filter_min_age";
            String KEY_NEARBY_FILTER_AGE = "neayby_filter_age";
            String KEY_NEARBY_FILTER_BIND = "neayby_filter_bind";
            String KEY_NEARBY_FILTER_CONDITION = "neayby_filter_condition";
            String KEY_NEARBY_FILTER_CONSTELLATION = "neayby_filter_constellation";
            String KEY_NEARBY_FILTER_GENDER = "neayby_filter_gender";
            String KEY_NEARBY_FILTER_INDUSTRY = "neayby_filter_industry";
            String KEY_NEARBY_FILTER_MAX_AGE = "neayby_filter_max_age";
            String KEY_NEARBY_FILTER_MIN_AGE = "neayby_filter_min_age";
            String KEY_NEARBY_FILTER_VIP = "key_nearby_filter_vip";
            String KEY_NEARBY_FILTE_TIMELINE = "neayby_filter_timeline";
            String KEY_SHOULD_SHOW_FILTER_GUIDE = "should_show_nearby_filter_guide";
        }

        interface Moment {

            /**
             * "nearby_moment_filter" is a starting segment of the minage, maxage, sex and
             * condition values below it. A starts-with search on it therefore returns five keys.
             */
            String KEY_NEARBY_MOMENT_FILTER = "nearby_moment_filter";
            String KEY_NEARBY_MOMENT_FILTER_MINAGE = "nearby_moment_filter_minage";
            String KEY_NEARBY_MOMENT_FILTER_MAXAGE = "nearby_moment_filter_maxage";
            /**
             * The value ends in a word that differs from the identifier's last word. The stored
             * key is the literal.
             */
            String KEY_NEARBY_MOMENT_FILTER_TIMELINE = "nearby_moment_filter_sex";
            String KEY_NEARBY_MOMENT_FILTER_CONDITION = "nearby_moment_filter_condition";
            String KEY_MOMENT_SESSION_TITLE = "moment_session_title";
            /**
             * The data value and the last-id value share the start "moment_session_data_". Neither
             * is a starting segment of the other, so an exact lookup of one never returns the
             * other.
             */
            String KEY_MOMENT_SESSION_DATA = "moment_session_data_v2";
            String KEY_MOMENT_SESSION_LAST_ID = "moment_session_data_lastid";
            String KEY_MOMENT_SESSION_STATUS = "moment_session_state";
            String KEY_MOMENT_SESSION_SHOW = "moment_session_def_show";
            String KEY_MOMENT_SESSION_DEF_DESC = "moment_session_def_desc";
            String KEY_MOMENT_SESSION_ICON = "moment_session_def_icon";
            String KEY_MAX_MOMENT_DURATION = "key_max_moment_duration";
            String KEY_MOMENT_NOT_USE_FACE = "moment_not_use_face";
            String KEY_USE_NEW_SKINSMOOTH = "key_use_new_skinsmooth";
            String KEY_MOMENT_FACE_VERSION = "moment_face_version";
            String KEY_MOMENT_GUIDE_ENTER = "moment_guide_enter";
            String KEY_FIRST_INFO_RECORDER = "key_first_info_recorder";
            String KEY_MOMENT_FILTER_VERSION = "moment_filter_version";
            String KEY_MOMENT_GUIDE_PUBLISH_WITH_FACE = "moment_guide_publish_with_face";
            String KEY_MOMENT_FACE_HAS_NEW = "moment_face_has_new";
            String KEY_LAST_APP_INNER_VERSION = "key_last_app_inner_version";
            String KEY_LAST_OUT_RECORDER_TAB_POSITION = "key_last_out_recorder_tab_position";
            String KEY_QCHAT_FACE_VERSION = "qchat_face_version";
            String KEY_MOMENT_LOG_BUFFER = "moment_log_buffer";
            String KEY_MOMENT_RECOMMEND_FACE_VERSION = "moment_recommend_face_version";
            String KEY_MOMENT_RECOMMEND_FACE_GREY = "moment_recommend_face_grey";
            String KEY_MOMENT_RECOMMEND_USED_FACE_GREY = "moment_recommend_used_face_grey";
            String KEY_MOMENT_RECORD_USER_HIGH_RESOLUTION = "moment_view_use_high_resolution";
            String KEY_MOMENT_GUESTURE_VERSION = "moment_guesture_version";
            String KEY_MOMENT_GUESTURE_DOWNLOAD_URL = "moment_guesture_download_url";
            String KEY_SHOW_MOMENT_GIFT_PAY_CONFIRM = "show_moment_gift_pay_confirm";
            String KEY_MOMENT_VIEW_HARDWARE_DECODE = "moment_view_hardware_decode";
            String KEY_ALERT_RECORD_FRAGMENT = "KEY_ALERT_RECORD_FRAGMENT";
            String KEY_MOMENT_SHOW_UNICOM_OPTION = "moment_show_unicom_option";
            String KEY_MOMENT_UNICOM_PACKAGE_TIP = "moment_unicom_package_tip";
            String KEY_MOMENT_UNICOM_PACKAGE_ORDERED = "moment_unicom_package_ordered";
            String KEY_MOMENT_UNICOM_PACKAGE_GOTO = "moment_unicom_package_goto";
            String KEY_LAST_SHOW_NETWORK_CONFIRM_TIME = "last_show_network_confirm_time";
            String KEY_FIRST_SHOW_MOMENT_GUIDE = "KEY_FIRST_SHOW_MOMENT_GUIDE";
            String KEY_FIRST_SHOW_MOMENT_PLAY_HINT = "KEY_FIRST_SHOW_MOMENT_PLAY_HINT";
            String KEY_NEARBY_MOMENT_TIP = "KEY_NEARBY_MOMENT_TIP";
            String KEY_NEARBY_PUBLISH_MOMENT_GUIDE_VERSION = "KEY_NEARBY_PUBLISH_MOMENT_GUIDE_VERSION";
            String KEY_NEARBY_PUBLISH_MOMENT_GUIDE = "KEY_NEARBY_PUBLISH_MOMENT_GUIDE";
            String KEY_NEARBY_PUBLISH_MOMENT_GUIDE_LAST_VERSION = "KEY_NEARBY_PUBLISH_MOMENT_GUIDE_LAST_VERSION";
            String KEY_TRANSMIT_MOMENT_TIP = "KEY_TRANSMIT_MOMENT_TIP";
            /**
             * The identifier starts with KEY_, but the value does not. The stored key therefore
             * begins with LAST_REFRESH.
             */
            String KEY_LAST_REFRESH_NEARBY_MOMENTS_FRAGMENT = "LAST_REFRESH_NEARBY_MOMENTS_FRAGMENT";
            String KEY_FIRST_INFO_RECORDER_FILTER_GUIDE = "key_first_info_recorder_filter_guide";
            String KEY_DOKI_URL = "key_doki_url";
            String KEY_DOKI_SWITCH = "key_doki_switch";

        }

        interface QuickChat {
            String KEY_STAR_MEMBER_TYPE = "quickchat_star_member_type";
            String KEY_ONCE_LIST_GUIDE = "quickchat_once_list_guide";
            String KEY_ORDER_ROOM_SEND_PUSH_LAST_CHECKED = "key_order_room_send_push_last_checked";
            String KEY_ORDER_ROOM_SETTING_MGR_GUIDE = "key_order_room_guide_setting_mgr";
            String KEY_ORDER_ROOM_SEND_PUSH_TO_FOLLOWER_TIP_COUNT = "key_order_room_send_push_to_follower_tip_count";
            String KEY_ORDER_ROOM_FACE_CLASS_ID = "key_order_room_face_class_id";
            String KEY_ORDER_ROOM_FACE_ID = "key_order_room_face_id";
            String KEY_APPEAR_IN_SQUARE_START = "quickchat_star_appear_in_square_start";
            String KEY_APPEAR_IN_SQUARE_END = "quickchat_star_appear_in_square_stop";
            String KEY_DISAPPEAR_IN_SQUARE = "quickchat_star_disappear_in_square";
            String KEY_ONCE_NOTIFY_FANS = "quickchat_one_notify_fans";
            String KEY_ONCE_GUIDE = "quickchat_once_guide";
            String KEY_UPDATE_CHANNEL_PROFILE_INTERVAL = "quickchat_update_interval";
            String KEY_UPDATE_CHANNEL_PROFILE_MAX = "quickchat_update_max";
            String KEY_BEAUTY_FACE_SKIN_LEVEL = "key_beauty_face_skin_level";
            String KEY_BEAUTY_FACE_BIG_EYE = "key_beauty_face_big_eye";
            String KEY_BEAUTY_FACE_THIN_FACE = "key_beauty_face_thin_face";
            String KEY_BEAUTY_FACE_SKIN_LIGHT = "key_beauty_face_skin_light";
            String KEY_QUICK_CHAT_SELECT_FILTER_INDEX = "key_quick_chat_select_filter_index";
            /**
             * These three values are identical to the values of the same three identifiers in
             * VoiceChat. Wherever both are used against one store, they read and write the same
             * three entries.
             */
            String KEY_EMOTION_ENTRY_CLICKED = "key_emotion_entry_clicked";
            String KEY_EMOTION_MORA_CLICKED = "key_emotion_mora_clicked";
            String KEY_EMOTION_DICE_CLICKED = "key_emotion_dice_clicked";
            String KEY_LAST_SELECT_CREATE_ROOM_TYPE = "key_last_select_create_room_type";
            String KEY_ORDER_ROOM_BATTLE_SETTING_RED_DOT = "key_order_room_battle_setting_red_dot";
            String KEY_ORDER_ROOM_BACK_TO_PREVIOUS_ROOM_NOTICE_SHOWN = "KEY_ORDER_ROOM_BACK_TO_PREVIOUS_ROOM_NOTICE_SHOWN";
            String KEY_ONCALL_SWITCH_OPEN = "quickchat_star_oncall_switch_open";
            String KEY_ONCALL_VOICE_SWITCH_OPEN = "quickchat_star_oncall_voice_switch_open";
        }


        interface SQChatConfig {
            /**
             * These bitrate and frame values are keys only. Their units and valid ranges are set
             * wherever the values are written and read, not in these constants.
             */
            String AGORA_MAX_BITRATE = "single_qc_max_bitrate";
            String AGORA_MIN_BITRATE = "single_qc_min_bitrate";
            String AGORA_FRAME_RATE = "single_qc_frame_rate";
            String AGORA_PUSH_FRAME_WIDTH = "key_agora_push_frame_width";
            String AGORA_PUSH_FRAME_HEIGHT = "key_agora_push_frame_height";
            String LAST_ENTER_SINGLE_VIDEO_DETAIL = "last_enter_single_video_detail";
            String FIRST_ENTER_CHAT = "single_qc_first_enter_chat";
            String FIRST_SEND_GIFT = "single_qc_first_send_gift";
            String FIRST_ENTER_MATCH = "single_qc_lfirst_enter_match";
            String FIRST_ENTER_SINGLE_FACE = "first_enter_single_face";
            String LAST_MATCHED_LIST_ENTER = "single_qc_last_enter_matched_list";
            String FIRST_ENTER_SINGLE_CHAT = "first_enter_single_chat";
            String FIRST_ENTER_MY_SINGLE_CHAT = "first_enter_my_single_chat";
            String FIRST_ENTER_SINGLE_CHAT_TIME = "first_enter_single_chat_time";
            String LAST_ENTER_SINGLE_CHAT_TIME = "last_enter_single_chat_time";
            String FIRST_ENTER_SINGLE_CHAT_SQUARE = "first_enter_single_chat_square";
            String FIRST_ENTER_SINGLE_RANDOM_CHAT = "first_enter_single_random_chat";
            String KEY_FRIEND_FACE_VERSION = "key_friend_face_version";
            String KEY_SQUARE_FACE_VERSION = "key_square_face_version";
            String KEY_RANDOM_FACE_VERSION = "key_random_face_version";
            /**
             * The identifier says FACE, but the value reads "KEY_INIT_SINGLE_ID". The value is
             * also distinct from MicroVideo's "KEY_INIT_FACE_ID", so the two never collide.
             */
            String KEY_SINGLE_FACE_ID = "KEY_INIT_SINGLE_ID";
            String FIRST_ENTER_STAR_CHAT_PROFILE = "first_enter_single_starprofile__chat";
            String FIRST_ENTER_SINGLE_STAR_CHAT_TIME = "first_enter_single_star_chat_time";
            String FIRST_ENTER_SINGLE_VOICE_STAR_CHAT_TIME = "first_enter_single_voice_star_chat_time";
            String FIRST_ENTER_STAR_VOICE_CHAT_PROFILE = "first_enter_single_star_voice_chat_profile";
            String KEY_DEFAULT_HANGUP_TIME = "key_default_hangup_time";
            String FIRST_ENTER_SINGLE_RED = "first_enter_single_red";
            String KEY_FIRST_OTHER_HANGUP = "key_first_other_hangup";
            String KEY_SQCHAT_FRIEND_HINT = "key_sqchat_friend_hint";
            String KEY_SQCHAT_DESC = "key_sqchat_desc";
            String KEY_SQCHAT_TITLE = "key_sqchat_title";
            String KEY_SQCHAT_SEND_GIFT = "key_sqchat_send_gift";
            /**
             * This value and Party.KEY_GIFT_LIST_UPDATE share the same trailing words, but Party's
             * value adds a leading "party_". They are therefore two separate keys.
             */
            String KEY_GIFT_LIST_UPDATE = "key_gift_list_upfate";
            String KEY_ORDER_ROOM_GIFT_LIST_UPDATE_TIME = "key_order_room_gift_list_update_time";
            String KEY_ORDER_ROOM_ENTRY_DATA = "key_order_room_entry_data";
            String KEY_ORDER_ROOM_ENTRY_RED_TIME = "key_order_room_entry_red_time";
            String KEY_ORDER_ROOM_TAB_CONF = "key_order_room_tab_conf";

            String KEY_KLIAO_MAIN_ENTRY_DATA = "key_kliao_main_entry_data";
            String KEY_SQCHAT_UPLOAD_LOG_TIME = "key_sqchat_last_upload_log_time";
            /**
             * "sqchat_square_unread" is a starting segment of the date value on the next line. The
             * same holds for the voice pair. In the center pair the word order differs, so
             * "sqchat_square_center_unread" is not a starting segment of its date value.
             */
            String KEY_SQCHAT_SQUARE_UNREAD_FLAG = "sqchat_square_unread";
            String KEY_SQCHAT_SQUARE_UNREAD_DATE_FLAG = "sqchat_square_unread_date";
            String KEY_SQCHAT_SQUARE_VOICE_UNREAD_FLAG = "sqchat_square_voice_unread";
            String KEY_SQCHAT_SQUARE_VOICE_UNREAD_DATE_FLAG = "sqchat_square_voice_unread_date";
            String KEY_SQCHAT_SQUARE_CENTER_UNREAD_FLAG = "sqchat_square_center_unread";
            String KEY_SQCHAT_SQUARE_CENTER_UNREAD_DATE_FLAG = "sqchat_square_center_date_unread";
            String KEY_SQCHAT_SQUARE_MY_MYCENTER_DOT_FLAG = "sqchat_square_my_mycenter_flag";
            String KEY_SQCHAT_SQUARE_MY_MYCENTER_SET_CHATABLE = "sqchat_square_my_mycenter_set_chatable";
            String KEY_SQCHAT_SQUARE_DEFAULT_INDEX = "sqchat_square_default_index";
            String KEY_SQCHAT_SQUARE_SQUARE_DEFAULT_INDEX = "sqchat_square_square_default_index";
            String KEY_SQCHAT_SKIN_LEVEL = "key_sqchat_skin_level";
            String KEY_SQCHAT_EYE_THIN_LEVEL = "key_sqchat_eye_thin_level";
            String KEY_SQCHAT_FREE_SPEED_UP = "key_sqchat_free_speed_up";
            /**
             * The square and single-chat gift-panel values differ in both their first word and
             * their spelling of panel. They are separate keys.
             */
            String KEY_SQUARE_SHOW_GIFT_PANEL = "square_show_gift_panel";
            String KEY_SQCHAT_SHOW_GIFT_PANNEL = "single_qchat_show_gift_panel";
            String KEY_LAST_SQUARE_PAGE = "key_single_last_square_page";
            String KEY_SQCHAT_SQUARE_LAST_POP_GUIDE = "sqchat_square_last_pop_guide";
            String KEY_SQCHAT_INVITE_REFRESH_TIME = "key_sqchat_invite_refresh_time";
            String KEY_STAR_QCHAT_FIRST_CONNECT_FLAG = "key_star_qchat_first_connect_flag";
            String KEY_STAR_QCHAT_WIFI_CHECKER_TIME = "key_star_qchat_wifi_check_time";
            String KEY_STAR_QCHAT_TIP_OPEN_CAMERA = "key_star_qchat_tip_open_camera";
            String KEY_SINGLE_ICON_LIST = "KEY_SINGLE_ICON_LIST";
            String KEY_SINGLE_FACE_CLASS_ID = "KEY_SINGLE_FACE_CLASS_ID";
            String KEY_SINGLE_FACE_START_TIME = "KEY_SINGLE_FACE_START_TIME";
            String KEY_SINGLE_FACE_END_TIME = "KEY_SINGLE_FACE_END_TIME";
            String KEY_SINGLE_UPLOAD_LOG = "key_single_upload_log";
            String KEY_SINGLE_SETTING = "KEY_SINGLE_SETTING";
            String KEY_SINGLE_TOPIC = "key_single_topic";
            String KEY_SINGLE_HAS_NEW_FACE = "key_single_has_new_face";
            String KEY_SQCHAT_TOPIC_TIME = "key_sqchat_topic_time";
            String KEY_DUZUI_GESTURE_EXPRE = "KEY_DUZUI_GESTURE_EXPRE";
            String KEY_SMILE_GESTURE_EXPRE = "KEY_SMILE_GESTURE_EXPRE";
            String IS_SHOW_SINGLE_CHAT_FULL_SCREEN_TIP = "is_show_single_chat_full_screen_tip";
        }

        interface Pay {
            String KEY_PAY_LAST_SUCCESS_PAY_TYPE = "key_pay_last_success_pay_type";
        }

        interface ArPet {
            /**
             * The values from here through the sync key begin with "key_ar_pet_". The values after
             * them begin with "key_at_pet_", apart from the nearby-pet mark, whose value begins
             * with "ket_". A starts-with test on either prefix misses that mark.
             */
            String KEY_AR_PET_BEAUTY_POS = "key_ar_pet_beauty_pos";
            String KEY_AR_PET_EYE_THIN_POS = "key_ar_pet_eye_thin_pos";
            String KEY_AR_PET_FILTER_POS = "key_ar_pet_filter_pos";
            String KEY_AR_PET_FRONT_FILTER_POS = "key_ar_pet_front_filter_pos";
            String KEY_AR_PET_MAP_TEST_OPEN = "key_ar_pet_map_test_open";
            String KEY_AR_PET_MAP_TEST_TIP = "key_ar_pet_map_test_tip";
            String KEY_AR_PET_SKILL_ICON_TIP = "key_ar_pet_skill_icon_tip";
            String KEY_AR_PET_SYNC_TO_FEED = "key_ar_pet_sync_to_feed";
            String KEY_AT_PET_ENTER_LEAVE_HOME_MAP_TIPS_COUNT = "key_at_pet_enter_leave_home_map_tips_count";
            String KEY_AT_PET_ENTER_LEAVE_HOME_TIPS_SHOW = "key_at_pet_enter_leave_home_tips_show";
            String KEY_AT_PET_GO_HOME_LAST_MARK = "key_at_pet_go_home_last_mark";
            String KEY_AT_PET_LEAVE_HOME_MARK = "key_at_pet_leave_home_mark";
            String KEY_AT_PET_MEET_HOME_COIN_TIP_COUNT = "key_at_pet_meet_home_coin_tip_count";
            String KEY_AT_PET_NEARBY_PET_LAST_MARK = "ket_at_pet_nearby_pet_last_mark";
            String KEY_AT_PET_PUSH_STATE = "key_at_pet_push_state";
        }

        interface Animoji {
            String KEY_ANIMOJI_ENTRY_LAST_RED_DOT_SHOW = "key_animoji_entry_last_red_dot_show";
            String KEY_IS_FIRST_ANIMOJI_RECORD = "key_is_first_animoji_record";
            String KEY_SELECT_POSITION = "key_select_position";
            String KEY_SHOWED_ANIMOJI_GUIDE = "key_showed_animoji_guide";
            String KEY_SHOWED_RECORD_TIPS = "key_showed_record_tips";
        }

        interface AlbumFragment {
            String KEY_SLIMMING_SHOW_TIME = "key_slimming_show_time";
        }

        interface Digimon {
            String KEY_HUNGRY_STATE = "key_hungry_state";
            String KEY_LAST_FEED_TIME = "key_last_feed_time";
        }

        interface DollGame {
            String KEY_BOY_FIRST_MATCHED_READY_TIP = "key_boy_first_matched_ready_tip";
            String KEY_BOY_MATCHED_FIRST_GIRL_TIP = "key_boy_matched_first_girl_tip";
            String KEY_DOLL_GAME_FIRST_PLAY_PRACTISE_TIPS = "key_doll_game_first_play_practise_tips";
            String KEY_DOLL_GAME_FIRST_SHOW_HOME_TIPS = "key_doll_game_first_show_home_tips";
            String KEY_GIRL_FIRST_CATCH_DOLL_TIP = "key_girl_first_catch_doll_tip";
            String KEY_INDEX_INFO = "KEY_INDEX_INFO";
        }

        interface VoiceChat {
            /**
             * These three values repeat QuickChat's emotion keys exactly. Changing one side alone
             * would split what are currently shared entries.
             */
            String KEY_EMOTION_DICE_CLICKED = "key_emotion_dice_clicked";
            String KEY_EMOTION_ENTRY_CLICKED = "key_emotion_entry_clicked";
            String KEY_EMOTION_MORA_CLICKED = "key_emotion_mora_clicked";
            String KEY_INTERACT_BTN_CLICKED = "key_interact_btn_tip_shown";
            String KEY_INTERACT_HAS_SHOWN_LONG_PRESS_TIP = "key_interact_has_shown_long_press_tip";
            String KEY_KTV_FOLLOW_TIP_SHOW = "key_ktv_follow_tip_show";
            String KEY_MIC_APPLY_TIP_SHOWN = "key_mic_apply_tip_shown";
            String KEY_MIC_INVITE_TIP_SHOWN = "key_mic_invite_tip_shown";
            String KEY_USER_KLIAOSETTING_LAST_UPDATE_TIME = "key_user_kliaosetting_last_update_time";
            /**
             * The literal's second word is spelled differently from the identifier's. Lookups
             * reach this key only through the constant or through that exact spelling.
             */
            String KEY_VCHAT_ADD_FRIEND_SHOW_NUM = "key_vcaht_add_friend_show_num";
            String KEY_VCHAT_FREE_GIFT_SHOW = "key_vchat_free_gift_show";
            String KEY_VCHAT_GUIDE_WORD_CANCEL_COUNT = "key_vchat_guide_word_cancel_count";
        }

        interface ENC {
            String KEY_ENC_EXCHANGE_NEW_TOGGLE = "key_enc_exchange_new_toggle";
        }

        interface ShareDialogAD {
            String KEY_SHARE_DIALOG_LAST_REQUEST_TIMESTAMP = "key_share_dialog_last_request_timestamp";
        }

        interface ActiveUser {
            String KEY_REFRESH_ACTIVE_USER_CONFIG = "refresh_active_user_config";
            String KEY_LAST_REFRESH_ACTIVE_USER = "time_last_refresh_active_user";
            String KEY_LAST_REFRESH_VERSION = "version_active_user";
            String KEY_ACTIVE_TITLE = "active_title";
            String KEY_LAST_SESSION_TIME = "key_last_session_time";
        }

        interface TopSlot {
            String KEY_TOP_SLOT_INTERVAL = "top_slot_interval";
            String KEY_LAST_REFRESH_TOP_SLOT = "time_last_refresh_top_slot";
        }


        interface VideoPlayFollow {
            /**
             * Each VideoPlay group below pairs a tip count with a show-time key, except
             * VideoPlayShare, which declares only a show-time key. Every value begins with a
             * different word, so no two groups share a key.
             */
            String FOLLOW_TIP_COUNT = "video_follow_tip_count";
            String FOLLOW_TIP_SHOW_TIME = "video_follow_tip_show_time";
        }

        interface VideoPlayChat {
            String CHAT_TIP_COUNT = "video_chat_tip_count";
            String CHAT_TIP_SHOW_TIME = "video_chat_tip_show_time";
        }

        interface VideoPlayLike {
            String LIKE_TIP_COUNT = "video_like_tip_count";
            String LIKE_TIP_SHOW_TIME = "video_like_tip_show_time";
        }

        interface VideoPlayProfile {
            String PROFILE_TIP_COUNT = "video_profile_tip_count";
            String PROFILE_TIP_SHOW_TIME = "video_profile_tip_show_time";
        }

        interface VideoPlayShare {
            String SHARE_TIP_SHOW_TIME = "video_share_tip_time";
        }

        interface VideoPlayRecommend {
            String RECOMMEND_TIP_COUNT = "video_recommend_count";
            String RECOMMEND_TIP_SHOW_TIME = "video_recommend_tip_show_time";
        }

        interface VideoPlayUserProfile {
            /**
             * "user_profile_tip_count" and the follow variant in UserProfileFollow differ by the
             * word "follow". They are separate keys.
             */
            String USER_PROFILE_TIP_COUNT = "user_profile_tip_count";
            String USER_PROFILE_TIP_SHOW_TIME = "user_profile_tip_show_time";
        }

        interface UserProfileFollow {
            String USER_PROFILE_FOLLOW_TIP_COUNT = "user_profile_follow_tip_count";
            String USER_PROFILE_FOLLOW_TIP_SHOW_TIME = "user_profile_follow_tip_show_time";
        }

        interface TrafficRecord {
            String KEY_LAST_TRAFFIC_UPLOAD_ID = "KEY_LAST_TRAFFIC_UPLOAD_ID";
            String KEY_TRAFFIC_USER_HAS_LOGIN = "KEY_TRAFFIC_USER_HAS_LOGIN";
        }

        interface Performance {
            String KEY_LAST_FPS_UPLOAD_ID = "KEY_LAST_FPS_UPLOAD_ID";
        }

        interface Party {
            String KEY_GIFT_LIST_UPDATE = "party_key_gift_list_upfate";
        }

        interface FriendQchatConfig {
            String FRIEND_QCHAT_WIFI_CHECKER_TIME = "friend_qchat_wifi_check_time";
        }

        interface DigitalMonster {
            /**
             * Case differs between "DIGIKEY_" and "digiKEY_" in these values. Because keys compare
             * case by case, each one is distinct.
             */
            String KEY_TIP_FLING = "DIGIKEY_TIP_FLING";
            String KEY_TIP_CLICK = "DIGIKEY_TIP_CLICK";
            String KEY_TIP_FOR_PROFILE = "digiKEY_TIP_FOR_PROFILE";
        }

        interface LivePush {
            /**
             * LivePush and LiveCommunityCircle both declare KEY_UNREAD_COUNT, but with different
             * values. Which entry is addressed depends on the qualifying interface:
             * LivePush.KEY_UNREAD_COUNT and LiveCommunityCircle.KEY_UNREAD_COUNT are different
             * keys.
             */
            String KEY_UNREAD_COUNT = "KEY_LIVEPUSH_UNREADCOUNT";
            String KEY_DATA = "KEY_LIVEPUSH_DATA";
        }

        interface LiveCommunityCircle {
            String KEY_UNREAD_COUNT = "KEY_COMMUNITYCIRCLE_UNREADCOUNT";
        }

        interface UserLike {
            String KEY_FIRST_VIEW_OTHER_PROFILE = "KEY_FIRST_VIEW_OTHER_PROFILE";
            String KEY_FIRST_VIEW_MY_PROFILE = "KEY_FIRST_VIEW_MY_PROFILE";
            String KEY_FIRST_VIEW_LIKE_LIST = "KEY_FIRST_VIEW_LIKE_LIST";
            String KEY_FIRST_MY_LIKE = "KEY_FIRST_MY_LIKE";
        }

        interface HomePage {
            String KEY_LAST_DATA_REFRESH_TIME = "KEY_LAST_DATA_REFRESH_TIME";
            String KEY_TILE_EXPAND_TIP_SHOWN = "KEY_TILE_EXPAND_TIP_SHOWN";
            String KEY_TILE_SCROLL_TIP_SHOWN = "KEY_TILE_SCROLL_TIP_SHOWN";
        }

        interface FrontPage {
            /**
             * The list-nearby value and the nearby value on the next line differ only by the
             * "LIST_" segment. Neither is a starting segment of the other.
             */
            String KEY_LAST_REFRESH_FRONT_PAGE_LIST_NEARBY_FEED = "KEY_LAST_REFRESH_FRONT_PAGE_LIST_NEARBY_FEED";
            String KEY_LAST_REFRESH_FRONT_PAGE_NEARBY_FEED = "KEY_LAST_REFRESH_FRONT_PAGE_NEARBY_FEED";
            String KEY_LAST_REFRESH_RECOMMEND_VIDEO_LIST_FEED = "KEY_LAST_REFRESH_RECOMMEND_VIDEO_LIST_FEED";
            String KEY_TAP_TO_RETURN_TIP_SHOW_COUNT = "KEY_TAP_TO_RETURN_TIP_SHOW_COUNT";
            String KEY_SCROLL_UP_COUNT = "KEY_SCROLL_UP_COUNT";
            String KEY_SCROLL_UP_TIP_LAST_SHOW_TIME = "KEY_SCROLL_UP_TIP_LAST_SHOW_TIME";
            String KEY_FULLSCREEN_SHOOT_TIP_SHOWED = "KEY_FULLSCREEN_SHOOT_TIP_SHOWED";
            String KEY_OPEN_FRONT_PAGE_CAMERA_COUNT = "KEY_OPEN_FRONT_PAGE_CAMERA_COUNT";
            String KEY_SHOOT_TIP_IN_HEADER_SHOW_COUNT = "KEY_SHOOT_TIP_IN_HEADER_SHOW_COUNT";
            String KEY_SHOOT_TIP_IN_HEADER_LAST_SHOW_TIME = "KEY_SHOOT_TIP_IN_HEADER_LAST_SHOW_TIME";
            /**
             * The S1 and S2 counters are separate keys. Incrementing one leaves the other
             * unchanged.
             */
            String KEY_SHOOT_TIP_IN_FEED_SHOW_COUNT_S1 = "KEY_SHOOT_TIP_IN_FEED_SHOW_COUNT_S1";
            String KEY_SHOOT_TIP_IN_FEED_SHOW_COUNT_S2 = "KEY_SHOOT_TIP_IN_FEED_SHOW_COUNT_S2";
            String KEY_SHOOT_TIP_IN_FEED_LAST_SHOW_TIME = "KEY_SHOOT_TIP_IN_FEED_LAST_SHOW_TIME";
            String KEY_FIRST_OPEN_FRONT_PAGE_TIME = "KEY_FIRST_OPEN_FRONT_PAGE_TIME";
        }

        interface MicroVideo {
            String KEY_LAST_REFRESH_RECOMMEND_MICRO_VIDEO_FRAGMENT = "KEY_LAST_REFRESH_RECOMMEND_MICRO_VIDEO_FRAGMENT";
            String KEY_LAST_REFRESH_NEARBY_MICRO_VIDEO_FRAGMENT = "KEY_LAST_REFRESH_NEARBY_MICRO_VIDEO_FRAGMENT";
            String KEY_FEED_RECOMMEND_ITEM_SOUND_OFF = "KEY_FEED_RECOMMEND_ITEM_SOUND_OFF";
            String KEY_PRELOAD_TIME_MS = "KEY_PRELOAD_TIME_MS";
            String KEY_NEED_PLAY_LOG = "KEY_NEED_PLAY_LOG";
            String KEY_SHOW_PUBLISH_FEED_GUIDE = "KEY_SHOW_PUBLISH_FEED_GUIDE";
            String KEY_SHOW_PRIVATE_TIP = "KEY_SHOW_PRIVATE_TIP";
            String KEY_LAST_NEARBY_MICRO_VIDEO_REDDOT_SHOW_TIME = "KEY_LAST_NEARBY_MICRO_VIDEO_REDDOT_SHOW_TIME";
            String KEY_PROXY_LOG = "KEY_PROXY_LOG";
            String KEY_UPLOAD_VIDEO_KEYFRAME = "key_upload_video_keyframe";
            String KEY_USE_P2PVOD = "KEY_USE_P2PVOD";
            String KEY_PLAY_ERROR_CODE = "KEY_PLAY_ERROR_CODE";
            String KEY_IS_UPLOAD_PLAY_ERROR_CACHE = "KEY_IS_UPLOAD_PLAY_ERROR_CACHE";
            String KEY_FACE_BEAUTY_VERSION = "KEY_FACE_BEAUTY_VERSION";
            /**
             * "KEY_FACE_BEAUTY" is a starting segment of "KEY_FACE_BEAUTY_VERSION" above and
             * "KEY_FACE_BEAUTY_DEFAULT_LEVEL" below. A starts-with search on it returns three
             * keys.
             */
            String KEY_FACE_BEAUTY = "KEY_FACE_BEAUTY";
            String KEY_DYNAMIC_STICKER = "KEY_DYNAMIC_STICKER";
            String KEY_SKIN_SMOOTH_VERSION = "KEY_SKIN_SMOOTH_VERSION";
            String KEY_DECODE_PARAM = "KEY_DECODE_PARAM";
            String KEY_ADJUST_BRIGHTNESS = "KEY_ADJUST_BRIGHTNESS";
            String KEY_SATURATION_VALUE = "KEY_SATURATION_VALUE";
            String KEY_DEBLUR_VALUE = "KEY_DEBLUR_VALUE";

            String KEY_VIDEO_MUSIC_TIPS = "KEY_VIDEO_MUSIC_TIPS";
            String KEY_VIDEO_SLIDE_TO_PROFILE = "KEY_VIDEO_SLIDE_TO_PROFILE";

            String KEY_USE_PRELOAD = "KEY_USE_PRELOAD";
            /**
             * The identifier omits USE, but the value includes it. The stored key is
             * "KEY_USE_SMART_CACHE".
             */
            String KEY_SMART_CACHE = "KEY_USE_SMART_CACHE";
            String KEY_USE_720P_PREVIEW = "KEY_USE_720P_PREVIEW";
            String KEY_USE_720P_RECORD = "KEY_USE_720P_RECORD";
            String KEY_H265_TOGGLE = "KEY_H265_TOGGLE";
            String KEY_H265_RESOLUTION = "KEY_H265_RESOLUTION";
            String KEY_MOPI_MODE = "KEY_MOPI_MODE";
            String KEY_RESOLUTION = "KEY_RESOLUTION";
            String KEY_BIT_RATE = "KEY_BIT_RATE";
            String KEY_FRAMERATE = "KEY_FRAMERATE";
            String KEY_IS_ENABLE_RENDER_SHARPE = "KEY_IS_ENABLE_RENDER_SHARPE";
            String KEY_IS_USE_OPTIMIZE = "KEY_IS_USE_OPTIMIZE";
            String KEY_IS_REPORT_FIRST_FRAME_INFO = "KEY_IS_REPORT_FIRST_FRAME_INFO";
            String KEY_VIDEO_CQ = "KEY_VIDEO_CQ";
            String KEY_VIDEO_VBR_BITRATE = "KEY_VIDEO_VBR_BITRATE";
            String KEY_VIDEO_RF_CONSTANT = "KEY_VIDEO_RF_CONSTANT";
            String KEY_VIDEO_RC_METHOD = "KEY_VIDEO_RC_METHOD";
            String KEY_MEDIA_CODEC = "KEY_MEDIA_CODEC";
            String KEY_SOFT_ENCODER = "KEY_SOFT_ENCODER";
            /**
             * "KEY_CLARITY" is a starting segment of "KEY_CLARITY_STRATEGY" further down. An exact
             * lookup keeps the two apart, while a starts-with search returns both.
             */
            String KEY_CLARITY = "KEY_CLARITY";
            String KEY_VIDEO_ENCODER_TYPE = "KEY_VIDEO_ENCODER_TYPE";
            String KEY_MAX_STICKER_NUMBER = "KEY_MAX_STICKER_NUMBER";
            String KEY_LONG_VIDEO_MSG = "KEY_LONG_VIDEO_MSG";
            String KEY_VIDEO_NEED_WATERMARK = "KEY_VIDEO_NEED_WATERMARK";
            String KEY_LONG_VIDEO_DURATION = "KEY_LONG_VIDEO_DURATION";
            String KEY_BIG_EYE_THIN_FACE_DEFAULT_LEVEL = "KEY_BIG_EYE_THIN_FACE_DEFAULT_LEVEL";
            String KEY_CLARITY_STRATEGY = "KEY_CLARITY_STRATEGY";
            String KEY_FACE_BEAUTY_DEFAULT_LEVEL = "KEY_FACE_BEAUTY_DEFAULT_LEVEL";
            String KEY_INIT_FACE_CLASS_ID = "KEY_INIT_FACE_CLASS_ID";
            String KEY_INIT_FACE_ID = "KEY_INIT_FACE_ID";
            String KEY_VIDEO_CPU_TYPE = "KEY_VIDEO_CPU_TYPE";
        }
    }

    /**
     * The explicit public modifier changes nothing, since members of an interface are public
     * anyway. These three groups therefore have the same access as the nested interfaces declared
     * without it.
     */
    public interface WebErrorConfig {
        String KEY_MONITOR_ENABLE = "web_monitor_enable";
        String KEY_UPLOAD_INTERVAL = "web_error_upload_interval";
        String KEY_ENABLE = "web_error_enable";
    }

    public interface IMJ {
        String KEY_USE_NEW_IMJ = "use_new_imj";
    }

    public interface P2PModuleConfig {
        String KEY_P2P_CONFIG_JSON = "p2p_config_json";
        String KEY_UPLOAD_EXTEND = "upload_extend_message";
        /**
         * The identifier's last word differs from the value's. The stored key is the literal
         * "upload_punching_record".
         */
        String KEY_UPLOAD_PUCHING = "upload_punching_record";
        String KEY_TRANSFER_MODE = "transfer_mode";
    }

}
