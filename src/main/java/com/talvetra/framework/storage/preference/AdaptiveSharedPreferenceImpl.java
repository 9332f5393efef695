/*
 * Implements SharedPreferences as a per-name cached front over several backing stores. For the
 * store named app_preference, keys accepted by isHighLevelKey are written as a "timestamp,
 * separator, value" string to both a file store and leveldbPrefs, and reads take whichever copy
 * has the newer timestamp. When neither copy is found, reads fall back to the older multi-process
 * store and write what they find back in the new format. Every other key and store goes straight
 * to leveldbPrefs. Instances come from getSharedPreferences and are dropped by
 * releaseSharedPreferences, which also releases the backing stores; the editor buffers writes in
 * per-store sub-editors created on first use and commits them one store at a time.
 */
package com.talvetra.framework.storage.preference;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.CrashlyticsReporter;
import com.talvetra.framework.utils.ProcessUtils;

import talvetra.arch.perference.LevelDBSharedPreferencesImpl;
import talvetra.arch.perference.MultiProcessSharedPreferencesImpl;
import talvetra.arch.perference.RemoteLevelDBSharedPreferencesImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Implements every SharedPreferences method except getAll; each instance is bound to one store
 * name and reused through spCacheMap.
 */
public class AdaptiveSharedPreferenceImpl implements SharedPreferences {
    static void debugError(String error) {
    }
    /**
     * Sits between the millisecond timestamp and the value in every new-format string;
     * readValueFromHighLevel splits on its first occurrence, so the value part may itself contain
     * it.
     */
    private static final String VALUE_TIMESTAMP_SEPRATOR = "||%$%||";
    /**
     * Key in leveldbPrefs that holds the finished migration version; it is not a high-level key,
     * so even in app_preference it is stored as a plain int.
     */
    private static final String KEY_LEVEL_DB_MIGRATE_VERSION = "LEVEL_DB_MIGRATE_VERSION";
    /**
     * A stored version that is absent (read as -1) or below 1 makes the migration run again.
     */
    private final int LEVEL_DB_MIGRATE_VERSION = 1;
    /**
     * New-format encoding of true; false is written as 0, and on read any text other than this
     * counts as false.
     */
    private static final String BooleanTrue = "1";

    /**
     * Removes the cached instance first, so the next getSharedPreferences call for this name
     * builds a new one; then it detaches listeners and backing stores. A Throwable from release
     * goes to the crash reporter and the log and is not rethrown; an uncached name does nothing.
     */
    public static synchronized void releaseSharedPreferences(String name) {
        AdaptiveSharedPreferenceImpl sp = spCacheMap.remove(name);
        if (sp != null) {
            try {
                sp.release();
            } catch (Throwable e) {
                CrashlyticsReporter.logException(new Exception(String.format("releaseSharedPreferences %s error", name), e));
                MDLog.printErrStackTrace("Prefs", e, "releaseSharedPreferences %s error", name);
            }
        }
    }

    /**
     * True only for the store named app_preference; set once in the constructor and checked by
     * every read, write and commit to choose the routing.
     */
    private boolean isHighLevelService;

    /**
     * Older multi-process store, opened only for app_preference and null for every other name;
     * high-level reads fall back to it, and editor remove and commit touch it.
     */
    @Deprecated
    private SharedPreferences systemPrefs;

    /**
     * Null when opening failed. For app_preference it is a local LevelDB store in the main process
     * and a remote one in other processes; for every other name it holds the platform's own store
     * from Context.getSharedPreferences, whatever the field name says.
     */
    @Nullable
    private SharedPreferences leveldbPrefs;

    /**
     * Receives only high-level keys in new format; created for every instance, and rebuilt by the
     * editor if construction left it null.
     */
    private FileSharedPreference filePrefs;
    /**
     * Listeners registered through this instance, created on first registration; kept so release
     * can detach them from leveldbPrefs.
     */
    private List<OnSharedPreferenceChangeListener> mListeners;
    private final String mName;
    private final Context mContext;

    /**
     * One instance per store name for the whole process; read and changed only inside the two
     * synchronized static methods, which lock on the class.
     */
    private static final Map<String, AdaptiveSharedPreferenceImpl> spCacheMap = new HashMap<>();

    /**
     * Returns the cached instance or builds and caches one. Only the first caller's context is
     * used, and only its application context; later calls with another context get the same
     * object.
     */
    public static synchronized AdaptiveSharedPreferenceImpl getSharedPreferences(Context context, String name) {
        AdaptiveSharedPreferenceImpl sp = spCacheMap.get(name);
        if (sp == null) {
            sp = new AdaptiveSharedPreferenceImpl(context, name);
            spCacheMap.put(name, sp);
        }
        return sp;
    }

    /**
     * High level pref (app_preference): single high level KVs are written to FileSharedPreference
     * and to leveldb, both with a timestamp; systemPrefs is the old multi-process store that old
     * values are read from and migrated.
     * <p>
     * In the main process leveldbPrefs is a local leveldb, in other processes a remote one.
     * <p>
     * Other prefs keep all data in leveldbPrefs only.
     * <p>
     * filePrefs only receives high level KVs.
     */
    private AdaptiveSharedPreferenceImpl(Context context, String name) {
        this.mName = name;
        // The application context is kept because the instance lives on in a static cache for the
        // life of the process.
        this.mContext = context.getApplicationContext();

        boolean isInMainProcess = ProcessUtils.isRunningInMainProcess(context, false);
        // A null name throws IllegalArgumentException here, before any store is opened.
        isHighLevelService = isHighLevelName(mName);

        if (isHighLevelService) {
            try {
                // If this fails, systemPrefs stays null for this instance.
                systemPrefs = MultiProcessSharedPreferencesImpl.getSharedPreferences(context, mName);
            } catch (Throwable e) {
                debugError(String.format("AdaptiveSP-INIT-ERROR-system-sp : process[%s]  error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
            }

            // The process check decides between a local LevelDB store with migration and a remote
            // store without it.
            if (isInMainProcess) {
                try {
                    leveldbPrefs = LevelDBSharedPreferencesImpl.getSharedPreferences(context, mName);
                } catch (Throwable e) {
                    debugError(String.format("AdaptiveSP-INIT-ERROR-level-sp-1 : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                }
                // Runs only after leveldbPrefs is set, because it reads the version from
                // leveldbPrefs and writes through edit(). Any Throwable, including a
                // NullPointerException when systemPrefs is null, is reported and construction goes
                // on.
                try {
                    migrateHightLevelServiceGeneralKey();
                } catch (Throwable e) {
                    CrashlyticsReporter.logException(e);
                    MDLog.printErrStackTrace("Prefs", e);
                }
            } else {
                try {
                    // The remote store is reached through an authority string built from this
                    // package name; processes on this path never run the migration.
                    String authority = context.getPackageName() + ".multipreferences.PREFFERENCE_AUTHORITY";
                    leveldbPrefs = RemoteLevelDBSharedPreferencesImpl.getSharedPreferences(context, authority, mName);
                } catch (Throwable e) {
                    debugError(String.format("AdaptiveSP-INIT-ERROR-level-sp-2 : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                }
            }
        } else {
            try {
                // Ordinary names use the platform store under the same name, private to the app,
                // with no migration step.
                leveldbPrefs = mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
            } catch (Throwable e) {
                debugError(String.format("AdaptiveSP-INIT-ERROR-level-sp-common : process[%s] error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
            }
        }
        try {
            // Built for every store name, though only high-level keys of app_preference are ever
            // written to it.
            filePrefs = new FileSharedPreference(mContext);
        } catch (Throwable e) {
            debugError(String.format("AdaptiveSP-INIT-ERROR-file-sp : process[%s] error:%s",
                    ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
        }
    }

    /**
     * Detaches every listener, then releases by name the shared backing stores this instance
     * opened.
     */
    private void release() {
        if (mListeners != null) {
            // Iterates over a copy because unregisterOnSharedPreferenceChangeListener removes from
            // mListeners inside the loop; iterating the list itself would throw
            // ConcurrentModificationException.
            for (OnSharedPreferenceChangeListener listener : new ArrayList<>(mListeners)) {
                this.unregisterOnSharedPreferenceChangeListener(listener);
            }
            mListeners = null;
        }

        if (systemPrefs != null && systemPrefs instanceof MultiProcessSharedPreferencesImpl) {
            MultiProcessSharedPreferencesImpl.releaseSharedPreferences(mName);
        }

        // Only the two LevelDB store types are released by name; the platform store used for
        // ordinary names has no release step here.
        if (leveldbPrefs != null) {
            if (leveldbPrefs instanceof LevelDBSharedPreferencesImpl) {
                LevelDBSharedPreferencesImpl.releaseSharedPreferences(mName);
            } else if (leveldbPrefs instanceof RemoteLevelDBSharedPreferencesImpl) {
                RemoteLevelDBSharedPreferencesImpl.releaseSharedPreferences(mName);
            }
        }
    }

    /**
     * Shows which backing stores failed to open, for example filePref=null?false
     * levelPref=null?true  isHighLevelService=true when the LevelDB store could not be opened.
     */
    public String debugInfo() {
        return "filePref=null?" + (filePrefs == null) +
                "  levelPref=null?" + (leveldbPrefs == null) +
                "  isHighLevelService=" + isHighLevelService;
    }

    /**
     * Only the exact name app_preference counts as high level.
     */
    private static boolean isHighLevelName(String spName) {
        if (spName == null) {
            throw new IllegalArgumentException("name is null");
        }
        return "app_preference".equals(spName);
    }

    /**
     * Decides which keys of app_preference take the timestamped file and LevelDB path. It matches
     * four prefixes and nine exact names. A null key throws IllegalArgumentException, which
     * reaches any caller that gets this far.
     */
    private static boolean isHighLevelKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        if (key.startsWith("ACCOUNT_INFO_KEY_SESSION_") ||
                key.startsWith("ACCOUNT_INFO_KEY_ACCOUNT_NAME_") ||
                key.startsWith("ACCOUNT_INFO_KEY_UNREAD_MESSAGE_") ||
                key.startsWith("ACCOUNT_INFO_KEY_RECEIPT_NOTIFICATION_")) {
            return true;
        }

        if (key.equals("ACCOUNT_INFO_KEY_ACCOUNT_ID_LIST")
                || key.equals("ACCOUNT_INFO_VERSION")
                || key.equals("guest_cache_id")
                || key.equals("guest_cookie")
                || key.equals("momoid")
                || key.equals("cookie")
                || key.equals("mm_multi_account_user")
                || key.equals("server_uid_cache")
                || key.equals("imei_cache")) {
            return true;
        }
        return false;
    }

    private void migrateGeneralLevelService(Context context, String spName) {
        if (isHighLevelService) {
            return;
        }
        int version = leveldbPrefs.getInt(KEY_LEVEL_DB_MIGRATE_VERSION, -1);
        if (version < LEVEL_DB_MIGRATE_VERSION) {
            try {
                MDLog.i("Prefs", "migrateGeneralLevelService %s", spName);
            } catch (Throwable e) {
            }
            Editor editor = leveldbPrefs.edit();
            SharedPreferences oldPrefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            Map<String, ?> map = oldPrefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Set) {
                        //noinspection unchecked
                        editor.putStringSet(key, (Set) value);
                    }
                }
            }
            editor.putInt(KEY_LEVEL_DB_MIGRATE_VERSION, LEVEL_DB_MIGRATE_VERSION);
            editor.apply();
            oldPrefs.edit().clear().apply();
        }
    }

    /**
     * Copies every entry of systemPrefs into this instance once per migration version. Because the
     * copy goes through edit(), high-level keys land in the file store and leveldbPrefs in new
     * format, while other keys go to leveldbPrefs as plain typed values. Non-high-level keys are
     * then removed from systemPrefs; high-level ones stay there for the read fallback.
     */
    private void migrateHightLevelServiceGeneralKey() {
        if (!isHighLevelService) {
            return;
        }
        // With no leveldbPrefs the version reads as -1, so the copy is tried again on each
        // construction in the main process.
        int version = -1;
        if (leveldbPrefs != null) {
            version = leveldbPrefs.getInt(KEY_LEVEL_DB_MIGRATE_VERSION, -1);
        }
        if (version < LEVEL_DB_MIGRATE_VERSION) {
            // A null systemPrefs throws NullPointerException here, which the constructor catches
            // and reports.
            Editor oldEditor = systemPrefs.edit();
            // This is this class's own editor, so its commit also commits the file, LevelDB and
            // system sub-editors.
            Editor newEditor = edit();
            Map<String, ?> map = systemPrefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    if (!isHighLevelKey(key)) {//removed low Level pref key in old sp
                        oldEditor.remove(key);
                    }
                    // Only the six preference value types are copied. An entry of any other type
                    // is skipped, but if its key is not high level it is still removed from
                    // systemPrefs.
                    if (value instanceof Integer) {
                        newEditor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        newEditor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        newEditor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        newEditor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        newEditor.putString(key, (String) value);
                    } else if (value instanceof Set) {
                        //noinspection unchecked
                        newEditor.putStringSet(key, (Set) value);
                    }
                }
            }
            // The version key is not high level, so it is stored as a plain int in leveldbPrefs;
            // the next construction reads 1, which is not below 1, and skips the copy.
            newEditor.putInt(KEY_LEVEL_DB_MIGRATE_VERSION, LEVEL_DB_MIGRATE_VERSION);
            // The removals from the old store are applied only after the new editor committed
            // every store, so a key is never removed before its copy is written.
            if (newEditor.commit()) {
                oldEditor.apply();
            }
        }
    }

    /**
     * Throws for every store name; no merged view across the backing stores is offered.
     */
    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException("AdaptiveSharedPreferenceImpl not support getAll");
    }

    /**
     * Masks a key for log messages. Null or empty keys come back unchanged. The four account
     * prefixes and the account id list name are cut to that fixed text. Any other key keeps its
     * first 20 characters, and the rest become '*'.
     */
    static String wrapKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }

        //known account keys are reduced to their prefix.
        if (key.startsWith("ACCOUNT_INFO_KEY_SESSION_")) return "ACCOUNT_INFO_KEY_SESSION_";
        if (key.startsWith("ACCOUNT_INFO_KEY_ACCOUNT_NAME_")) return "ACCOUNT_INFO_KEY_ACCOUNT_NAME_";
        if (key.startsWith("ACCOUNT_INFO_KEY_UNREAD_MESSAGE_")) return "ACCOUNT_INFO_KEY_UNREAD_MESSAGE_";
        if (key.startsWith("ACCOUNT_INFO_KEY_RECEIPT_NOTIFICATION_")) return "ACCOUNT_INFO_KEY_RECEIPT_NOTIFICATION_";
        if (key.equals("ACCOUNT_INFO_KEY_ACCOUNT_ID_LIST")) return "ACCOUNT_INFO_KEY_ACCOUNT_ID_LIST";


        // Example: a 25-character key keeps characters 0 to 19 and ends in five '*'; a key of 20
        // characters or fewer is returned as is.
        int start = 20;
        if (key.length() < start) {
            return key;
        }
        char[] ks = key.toCharArray();
        for (int i = start; i < ks.length; i++) {
            ks[i] = '*';
        }
        return new String(ks);
    }

    /**
     * Object: 11,22.22   13.3
     * String: 1542345353||%$%||11,22.22  1542345354||%$%||13.3
     *
     * @param key
     * @return the value part of the newer stored entry, or null
     */
    private String readValueFromHighLevel(String key) {

        // Each timestamp stays -1 when its store has no entry, an empty entry, no separator, a
        // separator at position 0, or an unparsable timestamp; a store left at -1 cannot win the
        // comparison below.
        String fileValue = null, leveldbValue = null;

        long tsFile = -1, tsLevelDb = -1;

        try {
            // A null filePrefs or a non-numeric timestamp throws here and is caught, which leaves
            // tsFile at -1.
            String stored = filePrefs.getString(key, null);
            if (!TextUtils.isEmpty(stored)) {
                int pos = stored.indexOf(VALUE_TIMESTAMP_SEPRATOR);
                if (pos > 0) {
                    tsFile = Long.valueOf(stored.substring(0, pos));
                    // The value part can be empty: a timestamp of 1000 followed only by the
                    // separator yields "" rather than null, and callers treat that as a found
                    // value.
                    fileValue = stored.substring(pos + VALUE_TIMESTAMP_SEPRATOR.length());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            debugError(String.format("read-from-file-new-error : process[%s] key(%s) ,error:%s",
                    ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
        }

        try {
            // A null leveldbPrefs throws NullPointerException here, which is caught below and
            // leaves tsLevelDb at -1.
            String stored = leveldbPrefs.getString(key, null);
            if (!TextUtils.isEmpty(stored)) {
                int pos = stored.indexOf(VALUE_TIMESTAMP_SEPRATOR);
                if (pos > 0) {
                    tsLevelDb = Long.valueOf(stored.substring(0, pos));
                    leveldbValue = stored.substring(pos + VALUE_TIMESTAMP_SEPRATOR.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            debugError(String.format("read-from-level-new-error : process[%s] *===  key(%s) ,error:%s",
                    ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
        }

        // The newer copy wins, and a tie goes to the file copy. Example: tsFile 2000 with
        // tsLevelDb 1000 returns the file value; tsFile -1 with tsLevelDb 1000 returns the LevelDB
        // value; both -1 return null, which sends callers to the old stores.
        if (tsFile > 0 && tsFile == tsLevelDb) {//same time
            return fileValue;
        } else if (tsFile > 0 && tsFile >= tsLevelDb) {
            debugError(String.format("read-from-file-new : process[%s] key(%s)", ProcessUtils.getCurrentProcessName(mContext), wrapKey(key)));
            return fileValue;
        } else if (tsLevelDb > 0 && tsLevelDb >= tsFile) {
            debugError(String.format("read-from-level-new : process[%s] key(%s) valueFile=null?%d valueLevel=null?%d timeFile>0?%d timeLevel>0?%d",
                    ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), fileValue == null ? 1 : 0, leveldbValue == null ? 1 : 0,
                    tsFile > 0 ? 1 : 0, tsLevelDb > 0 ? 1 : 0));
            return leveldbValue;
        } else {
            return null;
        }
    }

    /**
     * Returns the new-format value if present. Otherwise it reads systemPrefs, then leveldbPrefs,
     * and writes the result back in the new format, so the next read takes the fast path. When
     * neither old store has the key, nothing is written back.
     */
    private String getStringForHighLevel(String key, String defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            log(String.format("readValueFromHighLevel key=%s value=%s", key, fromNew));
            return fromNew;
        } else {
            String result = null;
            try {
                //read old
                try {
                    // The old stores hold plain values. A result equal to defValue counts as
                    // missing, so a stored value that happens to equal defValue also leads to the
                    // LevelDB read.
                    result = systemPrefs.getString(key, defValue);
                } catch (Throwable e) {
                    debugError(String.format("read-from-sp-old-error : process[%s] key(%s) , error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }

                if (result == null || result.equals(defValue)) {
                    try {
                        // leveldbPrefs is read raw here, so a stored string that
                        // readValueFromHighLevel could not split, having no separator or a bad
                        // timestamp, comes back exactly as stored.
                        result = leveldbPrefs.getString(key, defValue);
                    } catch (Throwable e) {
                        debugError(String.format("read-from-level-old-error : process[%s] key(%s) ,error:%s",
                                ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    }
                }

                //write to new
                migrateOldValueToNewFormat(key, result);
            } catch (Exception e) {
                e.printStackTrace();
                debugError(String.format("read-from-old-final-error : process[%s] key(%s),error:%s", ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                // An Exception that gets past the inner catches, such as a NullPointerException
                // from a null store during write-back, yields defValue even when a value was
                // already read.
                return defValue;
            }
            return result;
        }
    }

    /**
     * Re-stores an old value through edit(), so the timestamped copy goes to the file store and
     * leveldbPrefs and all three stores are committed. It runs only when systemPrefs or
     * leveldbPrefs contains the key; a null store throws NullPointerException to the caller's
     * catch. The apply is synchronous, because this editor's apply calls commit.
     */
    private void migrateOldValueToNewFormat(String key, Object result) {
        if (!systemPrefs.contains(key) && !leveldbPrefs.contains(key)) {
            return;
        }
        Editor editor = edit();
        if (result instanceof Long) {
            editor.putLong(key, (Long) result);
        } else if (result instanceof Float) {
            editor.putFloat(key, (Float) result);
        } else if (result instanceof String) {
            editor.putString(key, (String) result);
        } else if (result instanceof Integer) {
            editor.putInt(key, (Integer) result);
        } else if (result instanceof Boolean) {
            editor.putBoolean(key, (Boolean) result);
        } else if (result instanceof Set) {
            editor.putStringSet(key, (Set) result);
        } else {
            // Reached for null and for other types; null passes through and is stored as a null
            // string.
            editor.putString(key, result == null ? null : result.toString());
        }
        editor.apply();
    }

    /**
     * New-format sets are JSON arrays of strings, as parseValueToNewFormat writes them. Example:
     * ["a","b"] gives a set of a and b; text that is not a JSON array returns defValue without
     * trying the old stores.
     */
    private Set<String> getStringSetForHighLevel(String key, @Nullable Set<String> defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            try {
                JSONArray jsonArray = new JSONArray(fromNew);
                Set<String> result = new HashSet<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.getString(i));
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                debugReadFileErrorParse(key, e);
            }
            return defValue;
        } else {
            Set<String> result = defValue;
            try {
                try {
                    result = systemPrefs.getStringSet(key, defValue);
                } catch (Throwable e) {
                    debugError(String.format("read-from-sp-old-error(StringSet) : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }

                // Reference comparison: leveldbPrefs is asked only when systemPrefs handed back
                // the very defValue object, as it does when the key is absent or the read threw;
                // an equal but distinct set counts as found.
                if (result == defValue) {
                    try {
                        result = leveldbPrefs.getStringSet(key, defValue);
                    } catch (Throwable e) {
                        debugError(String.format("read-from-level-old-error(StringSet) : process[%s] key(%s) ,error:%s",
                                ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    }
                }

                migrateOldValueToNewFormat(key, result);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }

            return result;
        }
    }

    /**
     * Applying wrapKey twice gives the same text as once, since every output of wrapKey maps to
     * itself.
     */
    private void debugReadFileErrorParse(String key, Throwable e) {
        key = wrapKey(wrapKey(key));
        debugError(String.format("read-from-file-error-parse : FileSP process[%s] key(%s) error:%s",
                ProcessUtils.getCurrentProcessName(mContext), key, e.getMessage()));
    }

    /**
     * A new-format value that is not an int, for example abc, returns defValue without consulting
     * the old stores.
     */
    private int getIntForHighLevel(String key, int defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            try {
                return Integer.valueOf(fromNew);
            } catch (Exception e) {
                e.printStackTrace();
                debugReadFileErrorParse(key, e);
            }
            return defValue;
        } else {
            int result = defValue;
            try {
                try {
                    result = systemPrefs.getInt(key, defValue);
                } catch (Throwable e) {
                    debugError(String.format("read-from-sp-old-error(Int) : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }

                // defValue doubles as the missing marker. With defValue 0 and a stored 0 in
                // systemPrefs, leveldbPrefs is still read, and its value wins if it has one.
                if (result == defValue) {
                    try {
                        result = leveldbPrefs.getInt(key, defValue);
                    } catch (Throwable e) {
                        debugError(String.format("read-from-level-old-error(Int) : process[%s] key(%s) ,error:%s",
                                ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    }
                }
                migrateOldValueToNewFormat(key, result);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
            return result;
        }
    }

    /**
     * Unlike the int and long readers, a new-format value that fails to parse does not return
     * defValue here; control falls through to the old stores and their write-back.
     */
    private float getFloatForHighLevel(String key, float defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            try {
                return Float.valueOf(fromNew);
            } catch (Exception e) {
                e.printStackTrace();
                debugReadFileErrorParse(key, e);
            }
        }
        float result = defValue;
        try {
            try {
                result = systemPrefs.getFloat(key, defValue);
            } catch (Throwable e) {
                debugError(String.format("read-from-sp-old-error(Float) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
            }

            // An exact float comparison with defValue decides whether leveldbPrefs is read, as in
            // the int reader.
            if (result == defValue) {
                try {
                    result = leveldbPrefs.getFloat(key, defValue);
                } catch (Throwable e) {
                    debugError(String.format("read-from-level-old-error(Float) : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }
            }
            migrateOldValueToNewFormat(key, result);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
        return result;
    }

    /**
     * Emits only when the console log is open; callers test the same flag first, so String.format
     * is skipped when it is closed.
     */
    private void log(String msg) {
        if (MDLog.isConsoleLogOpen()) {
            MDLog.d("Prefs", msg);
        }
    }

    /**
     * New-format booleans are 1 or 0; any other text, an empty value included, reads as false, and
     * the old stores are not consulted.
     */
    private boolean getBooleanForHighLevel(String key, boolean defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            return BooleanTrue.equals(fromNew);
        }
        boolean result = defValue;
        try {
            try {
                result = systemPrefs.getBoolean(key, defValue);
            } catch (Throwable t) {
                debugError(String.format("read-from-sp-old-error(Boolean) : process[%s] key(%s) , error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), t.getMessage()));
            }

            // With defValue false, a stored false in systemPrefs still sends the read on to
            // leveldbPrefs.
            if (result == defValue) {
                try {
                    result = leveldbPrefs.getBoolean(key, defValue);
                } catch (Throwable t) {
                    debugError(String.format("read-from-level-old-error(Boolean) : process[%s] key(%s) , error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), t.getMessage()));
                }
            }
            migrateOldValueToNewFormat(key, result);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
        return result;
    }

    /**
     * Same flow as the int reader: a parse failure returns defValue, while a missing new-format
     * value falls back to systemPrefs, then leveldbPrefs, then writes back.
     */
    private long getLongForHighLevel(String key, long defValue) {
        String fromNew = readValueFromHighLevel(key);
        if (fromNew != null) {
            try {
                return Long.valueOf(fromNew);
            } catch (Exception e) {
                e.printStackTrace();
                debugReadFileErrorParse(key, e);
            }
            return defValue;
        } else {
            long result = defValue;
            try {
                try {
                    result = systemPrefs.getLong(key, defValue);
                } catch (Throwable e) {
                    debugError(String.format("read-from-sp-old-error(Long) : process[%s] key(%s) , error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }

                if (result == defValue) {
                    try {
                        result = leveldbPrefs.getLong(key, defValue);
                    } catch (Throwable e) {
                        debugError(String.format("read-from-level-old-error(Long) : process[%s] key(%s) ,error:%s",
                                ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    }
                }
                migrateOldValueToNewFormat(key, result);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
            return result;
        }
    }

    /**
     * Routing test for every read and write. For stores other than app_preference it is false
     * without looking at the key, so a null key does not throw here.
     */
    private boolean isHighLevelSP(String key) {
        return isHighLevelService && isHighLevelKey(key);//filePrefs 只有高优数据
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        // The log call runs isHighLevelKey, so with the console log open a null key throws
        // IllegalArgumentException even for ordinary stores.
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getString key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        // High-level keys take the timestamped path. Everything else is a direct leveldbPrefs read
        // that returns defValue if the store is null or throws.
        if (isHighLevelSP(key)) {
            return getStringForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getString(key, defValue);
            } catch (Throwable t) {
                t.printStackTrace();
                debugError(String.format("common-read-from-level-error(String) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), t.getMessage()));
            }
            return defValue;
        }
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValue) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getStringSet key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        // High-level sets come back as a new HashSet built from the stored JSON; ordinary sets are
        // whatever leveldbPrefs returns.
        if (isHighLevelSP(key)) {
            return getStringSetForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getStringSet(key, defValue);
            } catch (Throwable t) {
                t.printStackTrace();
                debugError(String.format("common-read-from-level-error(StringSet) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), t.getMessage()));
            }
            return defValue;
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getInt key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        if (isHighLevelSP(key)) {
            return getIntForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getInt(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                debugError(String.format("common-read-from-level-error(Int) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
            }
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getLong key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        if (isHighLevelSP(key)) {
            return getLongForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getLong(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                debugError(String.format("common-read-from-level-error(Long) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
            }
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getFloat key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        if (isHighLevelSP(key)) {
            return getFloatForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getFloat(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                debugError(String.format("common-read-from-level-error(Float) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
            }
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("getBoolean key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        if (isHighLevelSP(key)) {
            return getBooleanForHighLevel(key, defValue);
        } else {
            try {
                return leveldbPrefs.getBoolean(key, defValue);
            } catch (Throwable e) {
                e.printStackTrace();
                debugError(String.format("common-read-from-level-error(Boolean) : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
            }
            return defValue;
        }
    }

    @Override
    public boolean contains(String key) {
        if (MDLog.isConsoleLogOpen()) {
            log(String.format("contains key=%s isHighLevel=%d", key, isHighLevelKey(key) ? 1 : 0));
        }
        if (isHighLevelSP(key)) {
            // Checks the file store, then systemPrefs, then leveldbPrefs, returning at the first
            // hit. systemPrefs.contains is outside any try, so a null systemPrefs throws to the
            // caller.
            if (filePrefs.contains(key)) return true;
            boolean resultFromSp = systemPrefs.contains(key);
            if (resultFromSp) return true;
            boolean result = false;
            try {
                result = leveldbPrefs.contains(key);
            } catch (Throwable e) {
                e.printStackTrace();
                debugError(String.format("high-level-contains-error: process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                e.printStackTrace();
            }
            // By this point resultFromSp is false, so the mismatch message fires exactly when
            // leveldbPrefs alone has the key.
            if (resultFromSp != result) {
                debugError(String.format("value unequal : process[%s] key(%s) resultFromSp=%b , resultFromLeveldb=%b",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), resultFromSp, result));
            }
            return result;
        } else {
            try {
                // A null or failing leveldbPrefs gives false.
                return leveldbPrefs.contains(key);
            } catch (Throwable e) {
                debugError(String.format("common-level-contains-error: process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Each call returns a new editor whose sub-editors are created on first use and belong to that
     * editor alone.
     */
    @Override
    public AdaptiveSharedPreferenceEditor edit() {
        return new AdaptiveSharedPreferenceEditor();
    }

    /**
     * Routes each put and remove to per-store sub-editors and commits them store by store.
     * High-level keys of app_preference become timestamped strings sent to both the file and
     * LevelDB editors; other keys go to the LevelDB editor as typed values.
     */
    class AdaptiveSharedPreferenceEditor implements Editor {
        Editor fileEditor;
        Editor leveldbEditor;
        Editor sysEditor;

        @NonNull
        Editor getLeveldbEditor() {
            if (leveldbEditor == null) {
                leveldbEditor = leveldbPrefs.edit();
            }
            return leveldbEditor;
        }

        @NonNull
        Editor getFileEditor() {
            if (fileEditor == null) {
                if (filePrefs == null) {
                    debugError(String.format("high-file-getEdit NULL : process[%s]", ProcessUtils.getCurrentProcessName(mContext)));
                    filePrefs = new FileSharedPreference(mContext);
                }
                fileEditor = filePrefs.edit();
            }
            return fileEditor;
        }

        @NonNull
        Editor getSysEditor() {
            if (sysEditor == null) {
                sysEditor = systemPrefs.edit();
            }
            return sysEditor;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putString key=%s isHighLevel=%d value=%s", key, isHighLevelKey(key) ? 1 : 0, value));
            }
            // The high-level path writes the timestamped string to the file and LevelDB stores but
            // not to systemPrefs; from then on reads prefer the new copy over any old value there.
            if (isHighLevelSP(key)) {
                putStringToPref(key, parseValueToNewFormat(value));
            } else {
                try {
                    getLeveldbEditor().putString(key, value);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putString : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putStringSet key=%s isHighLevel=%d value=%s", key, isHighLevelKey(key) ? 1 : 0, values));
            }
            if (isHighLevelSP(key)) {
                // Sets are stored as a JSON array string, for example a set of a becomes the
                // timestamp, the separator and ["a"].
                putStringToPref(key, parseValueToNewFormat(values));
            } else {
                try {
                    getLeveldbEditor().putStringSet(key, values);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putStringSet : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Writes the same string to both stores so they carry one timestamp. Each write is guarded
         * on its own, so a failing file store still lets LevelDB receive the value.
         */
        private void putStringToPref(String key, String str) {
            try {//file
                getFileEditor().putString(key, str);
            } catch (Throwable e) {
                debugError(String.format("high-file-error-putStringToPref : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                e.printStackTrace();
            }
            try {//leveldb
                getLeveldbEditor().putString(key, str);
            } catch (Throwable e) {
                debugError(String.format("high-level-error-putStringToPref : process[%s] key(%s) ,error:%s",
                        ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                e.printStackTrace();
            }
        }

        @Override
        public Editor putInt(String key, int value) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putInt key=%s isHighLevel=%d value=%d", key, isHighLevelKey(key) ? 1 : 0, value));
            }
            if (isHighLevelSP(key)) {
                // Ints become decimal text after the timestamp, for example 42, and are parsed
                // back with Integer.valueOf.
                putStringToPref(key, parseValueToNewFormat(value));
            } else {
                try {
                    getLeveldbEditor().putInt(key, value);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putInt : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }
            }
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putLong key=%s isHighLevel=%d value=%d", key, isHighLevelKey(key) ? 1 : 0, value));
            }
            if (isHighLevelSP(key)) {
                putStringToPref(key, parseValueToNewFormat(value));
            } else {
                try {
                    getLeveldbEditor().putLong(key, value);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putLong : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }
            }
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putFloat key=%s isHighLevel=%d value=%f", key, isHighLevelKey(key) ? 1 : 0, value));
            }
            // The float is turned into text by string concatenation, for example 1.5f becomes 1.5,
            // which Float.valueOf parses back.
            if (isHighLevelSP(key)) {
                putStringToPref(key, parseValueToNewFormat(value));
            } else {
                try {
                    getLeveldbEditor().putFloat(key, value);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putFloat : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }
            }
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            if (MDLog.isConsoleLogOpen()) {
                log(String.format("putBoolean key=%s isHighLevel=%d value=%d", key, isHighLevelKey(key) ? 1 : 0, value ? 1 : 0));
            }
            if (isHighLevelSP(key)) {
                // Stored as 1 or 0 after the timestamp.
                putStringToPref(key, parseValueToNewFormat(value));
            } else {
                try {
                    getLeveldbEditor().putBoolean(key, value);
                } catch (Throwable e) {
                    debugError(String.format("common-level-error-putBoolean : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                }
            }
            return this;
        }

        @Override
        public Editor remove(String key) {
            // High-level keys are removed from all three stores, because the read fallback would
            // otherwise return an older copy from systemPrefs or leveldbPrefs.
            if (isHighLevelSP(key)) {
                try {
                    getFileEditor().remove(key);
                } catch (Throwable e) {
                    debugError(String.format("high-remove-file-error : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
                try {
                    getLeveldbEditor().remove(key);
                } catch (Throwable e) {
                    debugError(String.format("high-remove-level-error : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
                try {
                    getSysEditor().remove(key);
                } catch (Throwable e) {
                    debugError(String.format("high-remove-system-error : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
            } else {
                try {
                    getLeveldbEditor().remove(key);
                } catch (Throwable e) {
                    debugError(String.format("common-remove-level-error : process[%s] key(%s) ,error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), wrapKey(key), e.getMessage()));
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        @Deprecated
        public Editor clear() {
            // For app_preference only the file store and leveldbPrefs are cleared, and systemPrefs
            // keeps its entries. The file clear is not guarded, so a failure there reaches the
            // caller before LevelDB is cleared.
            if (isHighLevelService) {
                getFileEditor().clear();
                try {
                    getLeveldbEditor().clear();
                } catch (Throwable e) {
                    debugError(String.format("high-clear-level-error : process[%s]  error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }
            } else {
                try {
                    getLeveldbEditor().clear();
                } catch (Throwable e) {
                    debugError(String.format("common-clear-level-error : process[%s]  error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        public boolean commit() {
            // Each store commits on its own, so a failure in one does not stop the others and
            // nothing is atomic across stores. For app_preference all three sub-editors are
            // created and committed even when unused. The result is false if any store threw.
            long start = System.currentTimeMillis();
            boolean result = true;
            if (isHighLevelService) {
                try {
                    getFileEditor().commit();
                } catch (Throwable e) {
                    result = false;
                    debugError(String.format("high-commit-file-failed-error : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }

                try {
                    getLeveldbEditor().commit();
                } catch (Throwable e) {
                    result = false;
                    debugError(String.format("high-commit-level-failed-error : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }

                try {
                    getSysEditor().commit();
                } catch (Throwable e) {
                    result = false;
                    debugError(String.format("high-commit-system-failed-error : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }

            } else {
                try {
                    getLeveldbEditor().commit();
                } catch (Throwable e) {
                    result = false;
                    debugError(String.format("common-commit-level-failed-error : process[%s] error:%s",
                            ProcessUtils.getCurrentProcessName(mContext), e.getMessage()));
                    e.printStackTrace();
                }
            }

            // The commit time is printed only when the console log is open.
            if (MDLog.isConsoleLogOpen()) {
                long spent = System.currentTimeMillis() - start;
                Log.d("Prefs", "AdaptiveSP-commit " + spent);
            }
            return result;
        }

        /**
         * Runs commit synchronously on the calling thread and discards its result; nothing is
         * deferred.
         */
        @Override
        public void apply() {
            commit();
        }
    }

    /**
     * Bulk write from ContentValues. Keys are split by isHighLevelSP: high-level values get a
     * fresh timestamp and are applied to the file and LevelDB stores, not systemPrefs, and the
     * rest go to leveldbPrefs as typed values. It uses store editors directly instead of this
     * class's editor and skips a store that is null.
     */
    void putValues(ContentValues values) {
        if (MDLog.isConsoleLogOpen()) {
            log("AdaptiveSP-putValues:" + values);
        }
        Map<String, Object> commonValues = new HashMap<>();
        Map<String, Object> highLevelValues = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (this.isHighLevelSP(key)) {
                highLevelValues.put(key, entry.getValue());
            } else {
                commonValues.put(key, entry.getValue());
            }
        }

        // Store editors are opened only when the batch has at least one high-level value.
        if (highLevelValues.size() > 0) {
            Editor leveldbEditor = null;
            if (this.leveldbPrefs != null) {
                leveldbEditor = this.leveldbPrefs.edit();
            } else {
                debugError(String.format("high-level-error-putValues: process[%s] error:%s", ProcessUtils.getCurrentProcessName(mContext), "leveldb is null"));
            }

            Editor fileEditor = null;
            if (filePrefs != null) {
                fileEditor = filePrefs.edit();
            } else {
                debugError(String.format("high-file-error-putValues: process[%s] error:%s", ProcessUtils.getCurrentProcessName(mContext), "filePrefs is null"));
            }

            iterator = highLevelValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                // Each entry calls parseValueToNewFormat separately, so entries of one batch can
                // get different millisecond timestamps.
                String value = this.parseValueToNewFormat(entry.getValue());
                if (fileEditor != null) {//file
                    fileEditor.putString(key, value);
                }
                if (leveldbEditor != null) {//leveldb
                    leveldbEditor.putString(key, value);
                }
            }

            if (fileEditor != null) {
                fileEditor.apply();
            }

            if (leveldbEditor != null) {
                leveldbEditor.apply();
            }
        }

        // Ordinary values go only to leveldbPrefs, even for app_preference.
        if (commonValues.size() > 0) {
            if (this.leveldbPrefs == null) {
                debugError(String.format("common-level-error-putValues: process[%s] error:%s", ProcessUtils.getCurrentProcessName(mContext), "leveldb is null"));
            } else {
                this.putValues(this.leveldbPrefs.edit(), commonValues);
            }
        }

    }

    /**
     * Typed copy of ordinary values. Anything that is not a Long, Float, String, Integer or
     * Boolean, such as a Set or byte array, is stored as its toString text, and null as a null
     * string.
     */
    private void putValues(Editor editor, Map<String, Object> values) {
        Iterator<Map.Entry<String, Object>> iterator = values.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, value == null ? null : value.toString());
            }
        }

        editor.apply();
    }

    /**
     * Builds the new format from the current millisecond time, the separator and the value text.
     * Example at time 1000: true gives 1000, the separator and 1; a set of x and y gives ["x","y"]
     * in the set's iteration order; 7L gives 7. Null returns null with no timestamp.
     */
    private String parseValueToNewFormat(Object value) {
        if (value == null) {
            return null;
        }
        // Wall-clock time; readValueFromHighLevel compares these values across stores, so a change
        // of the device clock affects which copy wins.
        long timestamp = System.currentTimeMillis();
        if (value instanceof Boolean) {
            return timestamp + VALUE_TIMESTAMP_SEPRATOR + ((Boolean) value ? BooleanTrue : "0");
        } else {
            if (value instanceof Set) {
                JSONArray jsonArray = new JSONArray();
                //noinspection unchecked
                for (String str : ((Set<String>) value)) {
                    jsonArray.put(str);
                }
                return timestamp + VALUE_TIMESTAMP_SEPRATOR + jsonArray.toString();
            } else {
                if (value instanceof String) {
                    return timestamp + VALUE_TIMESTAMP_SEPRATOR + value;
                } else {
                    return timestamp + VALUE_TIMESTAMP_SEPRATOR + value;
                }
            }
        }
    }

    /**
     * Listeners are attached to leveldbPrefs only, so they hear changes to that store and not to
     * the file store or systemPrefs. Adding the same listener twice lists it twice, and each
     * unregister removes one entry.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        leveldbPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Forwards to leveldbPrefs only when the listener was in the list, so a listener never
        // registered here is ignored.
        if (mListeners == null) return;
        if (mListeners.remove(listener)) {
            leveldbPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
