/*
 * Exercises three preference stores: a system store, a per-user store opened for a user id and
 * closed by resetCurrentUser, and named stores opened through AdaptiveSharedPreferenceImpl that
 * are written to the platform's ordinary shared-preferences file. The imei_cache key is written as
 * a timestamp, the separator ||%$%|| and the value, to both the LevelDB store and a
 * FileSharedPreference. A read of such a key returns the copy with the newer timestamp. Other
 * keys, such as sound_on, go only to LevelDB. The last test checks that values already in the
 * multi-process store stay readable when the LevelDB folder cannot be created.
 */
package com.talvetra.framework.storage.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import talvetra.arch.perference.LevelDBSharedPreferencesImpl;
import talvetra.arch.perference.MultiProcessSharedPreferencesImpl;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void systemUserAndNamedStoresKeepValues() {
        PreferenceUtil.saveSystemPreference("volume", 7);
        assertEquals(7, PreferenceUtil.getSystemPreference("volume", 0));
        assertTrue(PreferenceUtil.containSystemKey("volume"));
        PreferenceUtil.removeSystemPreference("volume");
        assertFalse(PreferenceUtil.containSystemKey("volume"));

        PreferenceUtil.initUserPreference(app, "u1001");
        PreferenceUtil.saveUserPreference("nick", "ann");
        assertTrue(PreferenceUtil.containUserKey("nick"));
        // With no current user, reads fall back to the default even though the value was saved.
        PreferenceUtil.resetCurrentUser();
        assertEquals("none", PreferenceUtil.getUserPreference("nick", "none"));
        // Opening the same user id again brings the saved value back, so the user store is kept on
        // disk and is not dropped by the reset.
        PreferenceUtil.initUserPreference(app, "u1001");
        assertEquals("ann", PreferenceUtil.getUserPreference("nick", "none"));
        PreferenceUtil.removeUserPreference("nick");
        assertFalse(PreferenceUtil.containUserKey("nick"));
        PreferenceUtil.resetCurrentUser();

        PreferenceUtil.saveSpecificValue("game_cfg", "speed", 3);
        // Dropping the cached handle makes the next getSharedPreferences reopen the store, so the
        // value read back must have been persisted and not just held in memory.
        AdaptiveSharedPreferenceImpl.releaseSharedPreferences("game_cfg");
        assertEquals(3, AdaptiveSharedPreferenceImpl.getSharedPreferences(app, "game_cfg").getInt("speed", 0));
        // The same value is visible through a plain Context store of that name, so named stores
        // land in the standard preferences file.
        assertEquals(3, app.getSharedPreferences("game_cfg", Context.MODE_PRIVATE).getInt("speed", 0));
    }

    @Test
    public void userKeyCallsAfterLogoutOpenNoStore() {
        // With no current user, containUserKey answers false, removeUserPreference returns without
        // error, and isUserPreferenceValid is false.
        PreferenceUtil.resetCurrentUser();
        assertFalse(PreferenceUtil.containUserKey("nick"));
        PreferenceUtil.removeUserPreference("nick");
        assertFalse(PreferenceUtil.isUserPreferenceValid());
    }

    @Test
    public void accountKeysGoTimestampedToLevelDbAndFileAndTheNewerWins() throws Exception {
        PreferenceUtil.saveSystemPreference("imei_cache", "860001");
        PreferenceUtil.saveSystemPreference("sound_on", true);
        SharedPreferences leveldb = LevelDBSharedPreferencesImpl.getSharedPreferences(app, "app_preference");
        String stored = leveldb.getString("imei_cache", "");
        // The stored form is digits, then the literal separator ||%$%||, then the value; the regex
        // escapes each | and the $.
        assertTrue(stored, stored.matches("\\d+\\|\\|%\\$%\\|\\|860001"));
        assertEquals(stored, new FileSharedPreference(app).getString("imei_cache", null));
        assertTrue(leveldb.getBoolean("sound_on", false));
        // The boolean key is absent from the file store, so only some system keys are mirrored
        // there.
        assertFalse(new FileSharedPreference(app).contains("sound_on"));

        long now = System.currentTimeMillis();
        // The LevelDB copy is stamped now and the file copy one second later. The read below
        // returns the file's "newer", so the choice is made by timestamp and not by which store
        // holds the key.
        leveldb.edit().putString("momoid", now + "||%$%||older").commit();
        new FileSharedPreference(app).edit().putString("momoid", (now + 1000) + "||%$%||newer").commit();
        assertEquals("newer", PreferenceUtil.getSystemPreference("momoid", ""));

        // reading a missing key keeps nothing: a later default is not shadowed by an earlier one
        assertEquals("d1", PreferenceUtil.getSystemPreference("cookie", "d1"));
        assertEquals("d2", PreferenceUtil.getSystemPreference("cookie", "d2"));
        assertFalse(PreferenceUtil.containSystemKey("cookie"));
    }

    @Test
    public void oldKeysStayWhenLevelDbCannotOpen() throws Exception {
        PreferenceUtil.setUniqueIDKey(PreferenceUtil.KEY_SYSTEM_PREFERENCE);
        PreferenceUtil.resetCurrentUser(); // drops the cached system store and releases its stores
        // Seeds a value straight into the multi-process store, which the test expects to stay
        // readable.
        SharedPreferences old = MultiProcessSharedPreferencesImpl.getSharedPreferences(app, "app_preference");
        old.edit().putInt("volume", 5).commit();
        // A plain file at filesDir/leveldb/app_preference takes the path where LevelDB would need
        // a directory.
        File db = new File(app.getFilesDir(), "leveldb/app_preference");
        assertTrue(db.getParentFile().mkdirs() && db.createNewFile()); // a file where leveldb wants its folder

        // Opening through the adaptive store returns without throwing, and the old store keeps its
        // value.
        AdaptiveSharedPreferenceImpl.getSharedPreferences(app, "app_preference");
        assertEquals(5, old.getInt("volume", 0));
        // Releases the handle so later tests do not reuse a store opened against the blocking
        // file.
        AdaptiveSharedPreferenceImpl.releaseSharedPreferences("app_preference");
    }
}
