/*
 * Stand-in for the device's /data folder under Robolectric: android.os.Environment.getDataDirectory()
 * would give the host's own /data, so this shadow (Robolectric's ShadowEnvironment plus this one
 * method) gives a temporary folder instead. Registered in robolectric.properties.
 */
package host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;

import java.io.File;

@Implements(Environment.class)
public class ShadowDataEnvironment extends ShadowEnvironment {
    private static File dataDir;

    @Implementation
    protected static synchronized File getDataDirectory() {
        if (dataDir == null) {
            dataDir = new TempDirectory("android-data").create("data").toFile();
        }
        return dataDir;
    }
}
