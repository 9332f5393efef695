/*
 * Keeps one cached PreferenceUtil per SharedPreferences file name and exposes typed static save,
 * read, remove and contains calls that forward to that instance's PreferenceUtilImpl. System calls
 * always use the "app_preference" file and create it on demand from the application context. User
 * calls use the file named by the current KEY_UNIQUE_ID and are gated by isUserPreferenceValid:
 * before initUserPreference, or after resetCurrentUser, saves are dropped, reads return the
 * caller's default, and contains returns false. Specific calls take the file name from the caller
 * and are never gated, so they can reach any file, including the current user's or the system one.
 */
package com.talvetra.framework.storage.preference;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvetra.mmutil.app.AppContext;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances are built only by getInstance; each one wraps a single PreferenceUtilImpl, and the
 * whole public surface is static.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class PreferenceUtil
{

    /**
     * SharedPreferenced文件名称
     */
    public static final String KEY_SYSTEM_PREFERENCE = "app_preference";
    /**
     * 当前用户的文件的SharedPreferences,
     * 这是一个动态变化的值.
     */
    private static String KEY_UNIQUE_ID = "";
    // Gates user saves, reads, containUserKey and removeUserPreference. Set by
    // initUserPreference, which getUniquePU also calls, and cleared by resetCurrentUser.
    private static boolean isUserPreferenceValid = false;

    /**
     * 用于存放SharedPreference的Map集合.
     */
    private static Map<String, PreferenceUtil> preferenceUtilHashMap;
    // Delegate for this file, which every private save/get/remove helper forwards to;
    // resetCurrentUser calls release on it when the user entry is dropped.
    private PreferenceUtilImpl preferenceUtilImpl;


    // The value is only handed on to PreferenceUtilImpl.getInstance; it plays no part in the cache
    // key, and every specific-file call passes User.
    public enum Type
    {
        //系统级别的 不管用户只要初始化 就能存取
        System,
        //用户级别的 会随着用户登录与否 存取
        User;
    }

    // Only called from getInstance, so each file name gets at most one wrapper while its map entry
    // exists.
    private PreferenceUtil(Context context, Type type, String key)
    {
        preferenceUtilImpl = PreferenceUtilImpl.getInstance(context, type, key);

    }

    /**
     * @param type  区分当账户退出时处理 SharedPreference
     */
    private static synchronized PreferenceUtil getInstance(Context context, Type type, String key)
    {

        // The map is created lazily on the first request; the method is synchronized so concurrent
        // first calls cannot create two maps or two instances for one name.
        if (preferenceUtilHashMap == null)
        {
            preferenceUtilHashMap = new ConcurrentHashMap<>(10);
        }
        // A cache hit returns the existing instance whatever Type is passed: getInstance(ctx,
        // System, "a") followed by getInstance(ctx, User, "a") yields the first object, still
        // built with System.
        if (!preferenceUtilHashMap.containsKey(key) || preferenceUtilHashMap.get(key) == null)
        {
            PreferenceUtil preferenceUtil = new PreferenceUtil(context, type, key);
            preferenceUtilHashMap.put(key, preferenceUtil);
        }
        // The key must be non-null, because ConcurrentHashMap throws NullPointerException for null
        // keys.
        return preferenceUtilHashMap.get(key);
    }

    /**
     * 重置当前用户的KEY值
     */
    public static void resetCurrentUser()
    {
        // The map is absent when nothing has been initialised yet; then only the key and flag
        // below are cleared.
        if (preferenceUtilHashMap != null)
        {
            // Removing by the current key means the next initUserPreference builds a fresh
            // instance instead of reusing this one.
            PreferenceUtil preferenceUtil = preferenceUtilHashMap.remove(KEY_UNIQUE_ID);
            if (preferenceUtil != null && preferenceUtil.preferenceUtilImpl != null)
            {
                preferenceUtil.preferenceUtilImpl.release();
            }
        }
        // Clearing the key and then the flag makes userSPNotInited true and turns every gated user
        // call into a no-op or a default until initUserPreference runs again.
        KEY_UNIQUE_ID = "";
        setIsUserPreferenceValid(false);
    }

    // Changes only the name used by later user lookups; it creates no instance and does not set
    // the valid flag, so user calls stay gated.
    public static void setUniqueIDKey(String uniqueIDKey)
    {
        KEY_UNIQUE_ID = uniqueIDKey;
    }

    /**
     * 用户的存储如果没有初始化,操作保存和获取没有用.
     */
    public static boolean userSPNotInited()
    {
        // Checks only the key: after setUniqueIDKey("u1") alone this returns false while gated
        // user calls still return early. TextUtils.isEmpty is true for both null and "".
        return TextUtils.isEmpty(KEY_UNIQUE_ID);
    }

    /**
     * 初始化系统级别的配置
     */
    public static void initSystemPreference(Context context)
    {
        // Calling it again is harmless, because getInstance reuses the cached instance.
        getInstance(context, Type.System, KEY_SYSTEM_PREFERENCE);
    }

    private static Context getAppContext()
    {
        // Supplies the context for the lazy and specific-file paths, where the caller passes none.
        return AppContext.getContext();
    }

    /**
     * 初始化用户级别的配置
     */
    public static void initUserPreference(Context context, String uniKey)
    {
        // The key is set before the instance is created so that getUniquePU later looks up the
        // same name; the flag is set last, after the entry exists.
        setUniqueIDKey(uniKey);
        getInstance(context, Type.User, uniKey);
        setIsUserPreferenceValid(true);
    }

    private static PreferenceUtil getSystemPU()
    {
        // Lets system calls work without an explicit initSystemPreference by initialising on first
        // use with the application context.
        if (preferenceUtilHashMap == null || preferenceUtilHashMap.get(KEY_SYSTEM_PREFERENCE) == null)
        {
            initSystemPreference(getAppContext());
        }
        return preferenceUtilHashMap.get(KEY_SYSTEM_PREFERENCE);
    }

    private static PreferenceUtil getUniquePU()
    {
        // If the user entry is missing, it is rebuilt under the current KEY_UNIQUE_ID through
        // initUserPreference, which also sets the valid flag again; public user calls check the
        // flag first, so this runs only while it is true.
        if (preferenceUtilHashMap == null || preferenceUtilHashMap.get(KEY_UNIQUE_ID) == null)
        {
            initUserPreference(getAppContext(), KEY_UNIQUE_ID);
        }
        return preferenceUtilHashMap.get(KEY_UNIQUE_ID);
    }

    public static void removeSystemPreference(String key)
    {
        getSystemPU().removePreference(key);
    }

    public static void removeUserPreference(String key)
    {
        // With user storage invalid, the remove is skipped silently.
        if (!isUserPreferenceValid())
        {
            return;
        }
        getUniquePU().removePreference(key);
    }

    public static void removeSpecificPreference(String sharedPreferencesName, String key)
    {
        // Not gated: creates and caches a User-typed instance for any name on first use. If the
        // name equals the current user key or "app_preference", it shares that cached instance.
        getInstance(getAppContext(), Type.User, sharedPreferencesName).removePreference(key);
    }

    public static boolean isUserPreferenceValid()
    {
        return isUserPreferenceValid;
    }

    public static void setIsUserPreferenceValid(boolean isUserPreferenceValid)
    {
        PreferenceUtil.isUserPreferenceValid = isUserPreferenceValid;
    }

    //===============================================SystemPreference===================================================


    /************************************* Save to SharedPreferences **********************************/
    public static void saveSystemPreference(String key, Object value)
    {
        // Goes through the impl's generic put, unlike the typed overloads, which call putValue.
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, String value)
    {
        // Defaults to isSync false; the three-argument overload returns whatever putValue reports.
        saveSystemPreference(key, value, false);
    }

    public static boolean saveSystemPreference(String key, String value, boolean isSync)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.savePreference(key, value, isSync);
    }

    public static void saveSystemPreference(String key, boolean value)
    {
        // Boolean, long and single-argument float saves call putValue without a sync flag.
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, int value)
    {
        // Same isSync false default as the String overload.
        saveSystemPreference(key, value, false);
    }

    public static boolean saveSystemPreference(String key, int value, boolean isSync)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.savePreference(key, value, isSync);
    }

    public static boolean saveSystemPreference(String key, float value, boolean isSync)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.savePreference(key, value, isSync);
    }

    public static void saveSystemPreference(String key, long value)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, float value)
    {
        getSystemPU().savePreference(key, value);
    }

    public static void saveSystemPreferences(ContentValues values)
    {
        // Writes every entry of the ContentValues through putValues in one call.
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreferences(values);
    }

    /********************************* Get the value from SharedPreferences ***************************/
    public static Object getSystemPreference(String key, Object defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        // The default is passed to the impl unchanged, and its result is returned as Object.
        return preferenceUtil.getPreference(key, defValue);
    }

    public static String getSystemPreference(String key, String defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static boolean containSystemKey(String key)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        // Always reads the system file, creating it first if needed.
        return preferenceUtil.containsKey(key);
    }

    public static boolean getSystemPreference(String key, boolean defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static int getSystemPreference(String key, int defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        // The helper boxes the default with Integer.valueOf, so the impl returns an Integer that
        // is unboxed here.
        return preferenceUtil.getPreference(key, defValue);
    }

    public static long getSystemPreference(String key, long defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static float getSystemPreference(String key, float defValue)
    {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defValue);
    }

    //===============================================UserPreference===================================================

    /************************************* Save to SharedPreferences **********************************/
    public static void saveUserPreference(String key, Object value)
    {
        // Before initUserPreference, or after resetCurrentUser, the value is dropped without
        // error; the same gate opens every user save below.
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreference(String key, String value)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        // Routed to the helper that calls putValue with isSync false.
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreference(String key, int value)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreference(String key, boolean value)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreference(String key, long value)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreference(String key, float value)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveUserPreferences(ContentValues values)
    {
        if (!isUserPreferenceValid())
        {
            return;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        // The batch is dropped entirely when user storage is invalid.
        preferenceUtil.savePreferences(values);
    }

    /********************************* Get the value from SharedPreferences ***************************/
    public static Object getUserPreference(String key, Object defValue)
    {
        if (!isUserPreferenceValid())
        {
            // Returns the caller's default without touching any file while user storage is
            // invalid; the other user reads below do the same.
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static boolean containUserKey(String key)
    {
        if (!isUserPreferenceValid())
        {
            // Reports false while invalid, even if the user's file holds the key.
            return false;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.containsKey(key);
    }

    public static Date getUserPreference(String key, Date defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        // Passes the Date default through unchanged, so the result has the same type as the
        // default.
        return preferenceUtil.getPreference(key, defValue);
    }

    public static boolean getUserPreference(String key, boolean defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static int getUserPreference(String key, int defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static String getUserPreference(String key, String defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static long getUserPreference(String key, long defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static float getUserPreference(String key, float defValue)
    {
        if (!isUserPreferenceValid())
        {
            return defValue;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.getPreference(key, defValue);
    }

    public static boolean containSpecificKey(String sharedPreferencesName, String key)
    {
        // Builds or reuses the named file's instance with the application context; no validity
        // check applies.
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.containsKey(key);
    }

    public static boolean getSpecificValue(String sharedPreferencesName, String key, boolean defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        // Typed specific reads box primitive defaults the same way as the system and user reads.
        return preferenceUtil.getPreference(key, defValue);
    }

    public static int getSpecificValue(String sharedPreferencesName, String key, int defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static String getSpecificValue(String sharedPreferencesName, String key, String defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static long getSpecificValue(String sharedPreferencesName, String key, long defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static float getSpecificValue(String sharedPreferencesName, String key, float defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static Object getSpecificValue(String sharedPreferencesName, String key, Object defValue)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, Object value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        // Specific saves write even while user storage is invalid, which makes them usable before
        // a user is initialised.
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, String value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, int value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, boolean value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, long value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String sharedPreferencesName, String key, float value)
    {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValues(String sharedPreferencesName, ContentValues values)
    {
        // Batch write to the named file through putValues.
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        preferenceUtil.savePreferences(values);
    }


    /**************************** 以下方法不提供外部调用 ******************************************/


    private void savePreferences(ContentValues values)
    {
        // Shared by all three batch entry points (system, user and specific).
        preferenceUtilImpl.putValues(values);
    }

    private void savePreference(String key, Object value)
    {
        preferenceUtilImpl.put(key, value);
    }

    private void savePreference(String key, String value)
    {
        // Non-sync default for String, matching the public overloads.
        savePreference(key,value,false);
    }

    private boolean savePreference(String key, String value, boolean isSync)
    {
        return preferenceUtilImpl.putValue(key, value, isSync);
    }

    private void savePreference(String key, int value)
    {
        // Non-sync default for int, matching the public overloads.
        savePreference(key,value,false);
    }

    private boolean savePreference(String key, int value, boolean isSync)
    {
        return preferenceUtilImpl.putValue(key, value, isSync);
    }

    private boolean savePreference(String key, float value, boolean isSync)
    {
        return preferenceUtilImpl.putValue(key, value, isSync);
    }

    private void savePreference(String key, boolean value)
    {
        // Boolean, long and float here use the impl's two-argument putValue, so no sync flag
        // reaches it.
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, long value)
    {
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, float value)
    {
        preferenceUtilImpl.putValue(key, value);
    }

    /************************************* get **********************************/
    private Object getPreference(String key, Object defValue)
    {
        // Object, Date and String defaults go to the impl as they are; the returned type follows
        // the default's type.
        return preferenceUtilImpl.get(key, defValue);
    }

    private Date getPreference(String key, Date defValue)
    {
        return preferenceUtilImpl.get(key, defValue);
    }

    private String getPreference(String key, String defValue)
    {
        return preferenceUtilImpl.get(key, defValue);
    }

    private int getPreference(String key, int defValue)
    {
        // Boxing with valueOf makes the generic get return an Integer, which is unboxed to int on
        // return; the long, float and boolean helpers below do the same with their wrapper types.
        return preferenceUtilImpl.get(key, Integer.valueOf(defValue));
    }

    private long getPreference(String key, long defValue)
    {
        return preferenceUtilImpl.get(key, Long.valueOf(defValue));
    }

    private float getPreference(String key, float defValue)
    {
        return preferenceUtilImpl.get(key, Float.valueOf(defValue));
    }

    private boolean getPreference(String key, boolean defValue)
    {
        return preferenceUtilImpl.get(key, Boolean.valueOf(defValue));
    }

    private void removePreference(String key)
    {
        // Used by the system, user and specific remove entry points alike.
        preferenceUtilImpl.remove(key);
    }

    private boolean containsKey(String key)
    {
        return preferenceUtilImpl.contains(key);
    }

    public static SharedPreferences getUserSharedPreferences()
    {
        // Returns null while user storage is invalid, so callers must check for null before using
        // the result.
        if (!isUserPreferenceValid())
        {
            return null;
        }
        PreferenceUtil preferenceUtil = getUniquePU();
        // The instance and delegate are both checked, and null is returned if either is missing.
        if (preferenceUtil != null && preferenceUtil.preferenceUtilImpl != null)
        {
            return preferenceUtil.preferenceUtilImpl.getPreferences();
        }
        return null;
    }

    public static SharedPreferences getSystemSharedPreferences()
    {
        // Not gated: on first use it creates the system file from the application context.
        PreferenceUtil preferenceUtil = getSystemPU();
        if (preferenceUtil != null && preferenceUtil.preferenceUtilImpl != null)
        {
            return preferenceUtil.preferenceUtilImpl.getPreferences();
        }
        return null;
    }

    public static SharedPreferences getSpecificSharedPreferences(String sharedPreferencesName)
    {
        // Creates and caches the named file's instance if needed before returning its
        // SharedPreferences.
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), Type.User, sharedPreferencesName);
        if (preferenceUtil != null && preferenceUtil.preferenceUtilImpl != null)
        {
            return preferenceUtil.preferenceUtilImpl.getPreferences();
        }
        return null;
    }
}
