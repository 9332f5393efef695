package talvetra.arch.perference;

import android.content.Context;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.WriteBatch;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A SharedPreferences kept in a LevelDB database under files/leveldb/NAME, one instance per name.
 */
public class LevelDBSharedPreferencesImpl extends MapSharedPreferences {

    private static final Map<String, LevelDBSharedPreferencesImpl> sCache = new HashMap<>();

    private final DB mDb;

    public static synchronized LevelDBSharedPreferencesImpl getSharedPreferences(Context context, String name) throws IOException {
        LevelDBSharedPreferencesImpl sp = sCache.get(name);
        if (sp == null) {
            sp = new LevelDBSharedPreferencesImpl(new File(context.getFilesDir(), "leveldb/" + name));
            sCache.put(name, sp);
        }
        return sp;
    }

    public static synchronized void releaseSharedPreferences(String name) {
        LevelDBSharedPreferencesImpl sp = sCache.remove(name);
        if (sp != null) {
            try {
                sp.mDb.close();
            } catch (IOException ignored) {
            }
        }
    }

    private LevelDBSharedPreferencesImpl(File dir) throws IOException {
        dir.getParentFile().mkdirs();
        mDb = Iq80DBFactory.factory.open(dir, new Options().createIfMissing(true));
        try (DBIterator it = mDb.iterator()) {
            for (it.seekToFirst(); it.hasNext(); ) {
                Map.Entry<byte[], byte[]> entry = it.next();
                mMap.put(text(entry.getKey()), decode(text(entry.getValue())));
            }
        }
    }

    @Override
    protected boolean store(Map<String, Object> changes, boolean clear) {
        try (WriteBatch batch = mDb.createWriteBatch()) {
            if (clear) {
                try (DBIterator it = mDb.iterator()) {
                    for (it.seekToFirst(); it.hasNext(); ) {
                        batch.delete(it.next().getKey());
                    }
                }
            }
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                byte[] key = bytes(change.getKey());
                if (change.getValue() == REMOVED) {
                    batch.delete(key);
                } else {
                    batch.put(key, bytes(encode(change.getValue())));
                }
            }
            mDb.write(batch);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
