package talvetra.arch.perference;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

import talvetra.arch.lock.ReentrantReadWriteLocalSocketLock;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessSharedPreferencesTest {

    @Test
    public void writesUnderTheProcessLockAndOthersReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir().getParentFile(), "shared_prefs/mp_test.xml");
        file.getParentFile().mkdirs();
        MultiProcessSharedPreferencesImpl writer = new MultiProcessSharedPreferencesImpl(app, file);
        MultiProcessSharedPreferencesImpl other = new MultiProcessSharedPreferencesImpl(app, file);
        assertEquals(0, other.getInt("n", 0));

        // another process holds the write lock: the commit waits for it
        Lock held = new ReentrantReadWriteLocalSocketLock(app.getPackageName() + "_MO_PERFERENCE_mp_test.xml").writeLock();
        assertTrue(held.tryLock());
        Thread commit = new Thread(() -> writer.edit().putString("k", "v1").putInt("n", 7).commit());
        commit.start();
        commit.join(300);
        // After 300 ms the commit must still be blocked and the file not yet written.
        assertTrue(commit.isAlive());
        assertFalse(file.exists());
        held.unlock();
        commit.join(5000);
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<string name=\"k\">v1</string>") && xml.contains("<int name=\"n\" value=\"7\" />"));

        assertEquals("v1", new MultiProcessSharedPreferencesImpl(app, file).getString("k", null));
        // The file mp_test.xml under shared_prefs is what the platform opens for the name mp_test,
        // so both readers must see the same value.
        assertEquals("v1", app.getSharedPreferences("mp_test", Context.MODE_PRIVATE).getString("k", null));

        ShadowLooper.idleMainLooper(); // delivers the change broadcast
        long end = System.currentTimeMillis() + 3000;
        // Waits up to 3 s for the other instance to reload. The check that follows reads k rather
        // than n.
        while (other.getInt("n", 0) != 7 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("v1", other.getString("k", null));
    }

    @Test
    public void readersSeeNoCommitHalfDoneAndAClearedEditorClearsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MultiProcessSharedPreferencesImpl sp = new MultiProcessSharedPreferencesImpl(app, new File(app.getCacheDir().getParentFile(), "shared_prefs/mp_race.xml"));
        AtomicBoolean done = new AtomicBoolean();
        Thread writer = new Thread(() -> {
            // Even rounds put keys k0 to k4999 in one commit and odd rounds remove them all. Round
            // 19 is odd, so the writer ends with the map empty.
            for (int round = 0; round < 20; round++) {
                SharedPreferences.Editor editor = sp.edit();
                for (int i = 0; i < 5000; i++) {
                    if (round % 2 == 0) {
                        editor.putInt("k" + i, i);
                    } else {
                        editor.remove("k" + i);
                    }
                }
                editor.commit();
            }
            done.set(true);
        });
        writer.start();
        try {
            while (!done.get()) {
                int size = sp.getAll().size();
                // Any size other than 0 or 5000 would mean the reader saw part of a commit.
                assertTrue("size " + size, size == 0 || size == 5000);
            }
        } finally {
            writer.join();
        }

        SharedPreferences.Editor reused = sp.edit();
        // The clear comes after the put in the same editor, so a is not kept. If the reused editor
        // applied its clear again on its second commit, b would be lost; the assert on b checks
        // that it was not.
        reused.putInt("a", 1).clear().commit();
        sp.edit().putInt("b", 2).commit();
        reused.putInt("c", 3).commit();
        assertEquals(2, sp.getInt("b", 0));
        assertEquals(3, sp.getInt("c", 0));
    }
}
