package talvetra.arch.perference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        assertTrue(commit.isAlive());
        assertFalse(file.exists());
        held.unlock();
        commit.join(5000);
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<string name=\"k\">v1</string>") && xml.contains("<int name=\"n\" value=\"7\" />"));

        assertEquals("v1", new MultiProcessSharedPreferencesImpl(app, file).getString("k", null));
        assertEquals("v1", app.getSharedPreferences("mp_test", 0).getString("k", null));

        ShadowLooper.idleMainLooper(); // delivers the change broadcast
        long end = System.currentTimeMillis() + 3000;
        while (other.getInt("n", 0) != 7 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("v1", other.getString("k", null));
    }
}
