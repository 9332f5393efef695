/*
 * Wraps one named preference store, backed by AdaptiveSharedPreferenceImpl, behind package-private
 * typed put and get methods that catch storage failures instead of throwing them. The constructor
 * opens the store once. If that fails, the field stays null, and each later call fails inside its
 * own try block: writes return false or do nothing, and reads return the caller's default. Caught
 * failures go to the crash reporter and the log only while the static DEBUG flag is true, except
 * in the untyped get, which reports every time. The untyped put and get choose a typed overload
 * from the runtime type of the value or default, and release hands the store name back to
 * AdaptiveSharedPreferenceImpl.
 */
package com.talvetra.framework.storage.preference;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.CrashlyticsReporter;
import com.talvetra.framework.utils.ProcessUtils;
import com.talvetra.mmutil.app.AppContext;

import talvetra.arch.perference.XmlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 存储preference的工具
 * 此类是内部使用类，请使用接口类
 */
public class PreferenceUtilImpl {

    private static final String TAG = "Prefs";

    /**
     * Shared by every instance; while false, contains, every write, remove and every typed read
     * drop caught failures without any report.
     */
    public static boolean DEBUG = false; //是否上报错误

    /**保存的名字*/
    private String mName = null;
    /**工具类的类型*/
    private PreferenceUtil.Type mType;
    /**实际使用的SharedPreferences*/
    private AdaptiveSharedPreferenceImpl preferences;
    /**应用的Context*/
    private Context mContext;

    /**
     * Builds a wrapper even when the store cannot be opened, so callers always receive an instance
     * and rely on the per-method catches for a broken store.
     */
    private PreferenceUtilImpl(Context context, PreferenceUtil.Type type, String prefName) {
        // TextUtils.isEmpty is true for both null and "", so either name is rejected before any
        // store is opened.
        if (TextUtils.isEmpty(prefName)) {
            throw new IllegalStateException("name is empty");
        }
        // mContext is read only to look up the current process name for failure reports.
        mContext = context.getApplicationContext();
        // Catching Throwable here leaves preferences null, and later calls then fail with a
        // NullPointerException that their own catches absorb.
        try {
            preferences = AdaptiveSharedPreferenceImpl.getSharedPreferences(context, prefName);
        } catch (Throwable throwable) {
            AdaptiveSharedPreferenceImpl.debugError("PreferenceUtilImpl-INIT ERROR " + throwable.getMessage());
            // The logging call is guarded as well, so a failure while logging cannot escape the
            // constructor.
            try {
                MDLog.printErrStackTrace(TAG, throwable);
            } catch (Throwable t) {
            }
        }
        mType = type;
        mName = prefName;
        // Same guard as above: a logging failure must not abort construction after the fields are
        // set.
        try {
            MDLog.i(TAG, "getSharedPreferences %s %s", mType, mName);
        } catch (Throwable ignore) {

        }
    }

    /**
     * This class keeps no cache, so each call constructs a new wrapper around whatever store
     * AdaptiveSharedPreferenceImpl returns for the name.
     */
    static PreferenceUtilImpl getInstance(Context context, PreferenceUtil.Type type, String prefName) {
        return new PreferenceUtilImpl(context, type, prefName);
    }

    /**
     * Does nothing when opening failed; otherwise the store is released by its name rather than by
     * this wrapper.
     */
    void release() {
        if (preferences != null) {
            MDLog.i(TAG, "release %s %s", mType, mName);
            AdaptiveSharedPreferenceImpl.releaseSharedPreferences(mName);
        }
    }

    /**
     * Catches Exception, which includes the NullPointerException from an unopened store, so a
     * missing key and a broken store both yield false.
     */
    boolean contains(String key) {
        try {
            return preferences.contains(key);
        } catch (Exception throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return false;
    }

    /**
     * Asynchronous form; the boolean result of the three-argument overload is discarded.
     */
    void putValue(String key, int num) {
        putValue(key, num, false);
    }

    /**
     * With sync true, commit writes immediately and its result says whether the write was
     * persisted; with sync false, apply queues the write and true is returned at once, so true
     * then only means the edit was accepted, not that it reached storage.
     */
    boolean putValue(String key, int num, boolean sync) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, num);

            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
                return true;
            }
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return false;
    }

    /**
     * Same commit-or-apply contract as the int overload; the two-argument float overload further
     * down always applies.
     */
    boolean putValue(String key, float num, boolean sync) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, num);
            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
                return true;
            }
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return false;
    }

    void putValue(String key, String value) {
        putValue(key, value, false);
    }

    /**
     * Same commit-or-apply contract; false also comes back when the store is unopened or the edit
     * throws.
     */
    boolean putValue(String key, String value, boolean sync) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
                return true;
            }
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return false;
    }

    /**
     * Removal is always queued with apply and reports no result to the caller.
     */
    void remove(String key) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
    }

    /**
     * check preference file  ANY CHECK
     */
    private void check(String key) {
        try {
            File file = new File(AppContext.getContext().getCacheDir().getParentFile(), "shared_prefs");
            File f = new File(file, "app_preference.xml");
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(f), 16 * 1024);
            Map map = XmlUtils.readMapXml(in);
            in.close();

            MDLog.e("AccountRepository", "put:" + map.size() + "  " + key + " " + map);
            if (new File(file, "app_preference.xml.bak").exists()) {
                MDLog.e("AccountRepository", key+ "ANY check 操你妈，备份文件咋没删除啊，日了狗了");
            }
            if ("setting_can_apply_commerce".equals(key)) {
                MDLog.printErrStackTrace("AccountRepository",new Exception());
            }
        } catch (XmlPullParserException e) {
            MDLog.printErrStackTrace("AccountRepository", e);
        } catch (IOException e) {
            MDLog.printErrStackTrace("AccountRepository", e);
        }


    }

    /**
     * The boolean, two-argument float, long and Date writes have no sync option and always use
     * apply.
     */
    void putValue(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }

    }

    void putValue(String key, float value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, value);
            editor.apply();
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
    }

    void putValue(String key, long value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
    }

    void putValue(String key, Date value) {
        try {
            // A null Date is stored as -1, the value get(key, Date) treats as absent; a Date whose
            // time is exactly -1 ms therefore also reads back as null when the default is null.
            long time = value != null ? value.getTime() : -1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, time);
            editor.apply();
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
    }

    /**
     * The whole batch is handed to the adaptive store, which decides how each entry is typed and
     * written.
     */
    void putValues(ContentValues values) {
        try {
            preferences.putValues(values);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
    }

    /**
     * Checks run in this order: a Long unboxes into the long overload, which is more specific than
     * the float one; an Integer is unboxed explicitly so the int overload is picked. Any other
     * type is stored as its toString text, so a Double 1.5 is saved as the string "1.5".
     */
    void put(String key, Object obj) {
        if (obj instanceof Long) {
            putValue(key, (Long) obj);
        } else if (obj instanceof Float) {
            putValue(key, (Float) obj);
        } else if (obj instanceof String) {
            putValue(key, (String) obj);
        } else if (obj instanceof Integer) {
            putValue(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            putValue(key, (Boolean) obj);
        } else if (obj instanceof Date) {
            putValue(key, (Date) obj);
        } else {
            // A null value reaches the String overload as a null string.
            putValue(key, obj == null ? null : obj.toString());
        }
    }

    /**
     * The returned object's type follows the default's type, for example an Integer default gives
     * back a boxed int. The typed overloads catch their own failures, so this outer catch mainly
     * covers the final branch and reports whether or not DEBUG is set.
     */
    Object get(String key, Object defaultValue) {
        try {
            if (defaultValue instanceof Long) {
                return get(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return get(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                return get(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return get(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return get(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Date) {
                return get(key, (Date) defaultValue);
            } else {
                // An unrecognised or null default is ignored here: a missing key returns null, not
                // defaultValue, so get(key, Double 2.0) on an absent key returns null.
                return preferences.getString(key, null);
            }
        } catch (Throwable throwable) {
            CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
            MDLog.printErrStackTrace(TAG, throwable);
        }
        return defaultValue;
    }

    /**
     * The default comes back both when the key is absent and when the read throws.
     */
    String get(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    /**
     * The typed numeric and boolean reads unbox their default before the call, so callers must
     * pass a non-null default; get(Object) never routes null here, because instanceof is false for
     * null.
     */
    long get(String key, Long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    float get(String key, Float defaultValue) {
        try {
            return preferences.getFloat(key, defaultValue);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    /**
     * Same default handling as the long read; the result is the primitive int.
     */
    int get(String key, Integer defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    boolean get(String key, Boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    /**
     * With a default, the stored time or the default's time is wrapped in a new Date, so a
     * successful read never returns the default instance itself.
     */
    Date get(String key, Date defaultValue) {
        try {
            if (defaultValue != null) {
                return new Date(preferences.getLong(key, defaultValue.getTime()));
            } else {
                // With no default, -1 stands for absent: an unset key gives getLong -1, and that
                // maps to null.
                long time = preferences.getLong(key, -1);
                return time == -1 ? null : new Date(time);
            }
        } catch (Throwable throwable) {
            if (DEBUG) {
                CrashlyticsReporter.logException(new PreferenceFailedException(String.format("process[%s]", ProcessUtils.getCurrentProcessName(mContext)), throwable));
                MDLog.printErrStackTrace(TAG, throwable);
            }
        }
        return defaultValue;
    }

    /**
     * Returns the underlying store directly, which is null if opening failed; calls made on it
     * bypass every catch and DEBUG report in this class.
     */
    SharedPreferences getPreferences() {
        return preferences;
    }
}
