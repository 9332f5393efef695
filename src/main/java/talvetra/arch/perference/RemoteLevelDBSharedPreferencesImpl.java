/*
 * Gives other processes a cached view of one named preferences store held by a content provider.
 * The first request for a name builds an instance that pulls the whole map with one getAll call
 * into the inherited map. Later edits reach store, which packs them into one commit call.
 * Instances are shared per name until they are released.
 */
package talvetra.arch.perference;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The client, in the app's other processes, of the main process's LevelDB store: reads and
 * commits go through {@link LevelDBPreferenceProvider} at the given authority.
 */
public class RemoteLevelDBSharedPreferencesImpl extends MapSharedPreferences {

    /**
     * Method names and Bundle keys of the provider calls; the commit result is read back under the
     * METHOD_COMMIT key as well.
     */
    static final String METHOD_GET_ALL = "getAll";
    static final String METHOD_COMMIT = "commit";
    static final String EXTRA_MAP = "map";
    static final String EXTRA_REMOVED = "removed";
    static final String EXTRA_CLEAR = "clear";

    /**
     * Keyed by name alone, so the authority passed with the first request for a name is used until
     * releaseSharedPreferences drops the entry.
     */
    private static final Map<String, RemoteLevelDBSharedPreferencesImpl> sCache = new HashMap<>();

    private final ContentResolver mResolver;
    private final Uri mUri;
    private final String mName;

    public static synchronized RemoteLevelDBSharedPreferencesImpl getSharedPreferences(Context context, String authority, String name) {
        RemoteLevelDBSharedPreferencesImpl sp = sCache.get(name);
        if (sp == null) {
            sp = new RemoteLevelDBSharedPreferencesImpl(context, authority, name);
            sCache.put(name, sp);
        }
        return sp;
    }

    public static synchronized void releaseSharedPreferences(String name) {
        sCache.remove(name);
    }

    @SuppressWarnings("unchecked")
    private RemoteLevelDBSharedPreferencesImpl(Context context, String authority, String name) {
        mResolver = context.getContentResolver();
        mUri = Uri.parse("content://" + authority);
        mName = name;
        // The whole store is read once here. A null Bundle means nothing answered at the
        // authority, so construction fails instead of yielding an empty map.
        Bundle result = mResolver.call(mUri, METHOD_GET_ALL, name, null);
        if (result == null) {
            throw new IllegalStateException("no preference provider at " + authority);
        }
        mMap.putAll((Map<String, Object>) result.getSerializable(EXTRA_MAP));
    }

    @Override
    protected boolean store(Map<String, Object> changes, boolean clear) {
        HashMap<String, Object> puts = new HashMap<>();
        ArrayList<String> removed = new ArrayList<>();
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            // REMOVED is compared by identity; for example {a=1, b=REMOVED} sends puts {a=1} and
            // removed [b].
            if (change.getValue() == REMOVED) {
                removed.add(change.getKey());
            } else {
                puts.put(change.getKey(), change.getValue());
            }
        }
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_MAP, (Serializable) puts);
        extras.putStringArrayList(EXTRA_REMOVED, removed);
        extras.putBoolean(EXTRA_CLEAR, clear);
        Bundle result = mResolver.call(mUri, METHOD_COMMIT, mName, extras);
        // A null reply or a missing commit flag counts as a failed write.
        return result != null && result.getBoolean(METHOD_COMMIT);
    }
}
