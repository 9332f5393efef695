package talvetra.arch.perference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves the main process's LevelDB preference stores to the app's other processes
 * ({@link RemoteLevelDBSharedPreferencesImpl}); the store's name is the call's argument.
 */
public class LevelDBPreferenceProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle call(String method, String name, Bundle extras) {
        Bundle result = new Bundle();
        try {
            LevelDBSharedPreferencesImpl sp = LevelDBSharedPreferencesImpl.getSharedPreferences(getContext(), name);
            if (RemoteLevelDBSharedPreferencesImpl.METHOD_GET_ALL.equals(method)) {
                result.putSerializable(RemoteLevelDBSharedPreferencesImpl.EXTRA_MAP, new HashMap<>(sp.getAll()));
            } else if (RemoteLevelDBSharedPreferencesImpl.METHOD_COMMIT.equals(method)) {
                SharedPreferences.Editor editor = sp.edit();
                if (extras.getBoolean(RemoteLevelDBSharedPreferencesImpl.EXTRA_CLEAR)) {
                    editor.clear();
                }
                ArrayList<String> removed = extras.getStringArrayList(RemoteLevelDBSharedPreferencesImpl.EXTRA_REMOVED);
                for (String key : removed) {
                    editor.remove(key);
                }
                Map<String, Object> puts = (Map<String, Object>) extras.getSerializable(RemoteLevelDBSharedPreferencesImpl.EXTRA_MAP);
                for (Map.Entry<String, Object> put : puts.entrySet()) {
                    Object value = put.getValue();
                    if (value instanceof String) {
                        editor.putString(put.getKey(), (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(put.getKey(), (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(put.getKey(), (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(put.getKey(), (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(put.getKey(), (Boolean) value);
                    } else if (value instanceof Set) {
                        editor.putStringSet(put.getKey(), (Set<String>) value);
                    }
                }
                result.putBoolean(RemoteLevelDBSharedPreferencesImpl.METHOD_COMMIT, editor.commit());
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
