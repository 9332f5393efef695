/*
 * Keeps string settings in a properties file under the app's files folder. One shared instance
 * loads the file when it is created, serves reads from memory and rewrites the whole file on each
 * set.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The app's own persistent key/value store: a properties file in the app's files folder. */
public class AppConfig {
    private static final String TAG = "AppConfig";
    private static final String FILE_NAME = "app_config.properties";
    private static AppConfig sAppConfig;

    private final File file;
    private final Properties props = new Properties();

    private AppConfig(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file leaves the store empty; a failed load is only logged.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (Exception e) {
                Log.e(TAG, "cannot read " + file, e);
            }
        }
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sAppConfig == null) {
            // Uses the application context so the shared instance does not hold on to an activity
            // passed in.
            sAppConfig = new AppConfig(context.getApplicationContext());
        }
        return sAppConfig;
    }

    public synchronized String get(String key) {
        return props.getProperty(key);
    }

    public synchronized void set(String key, String value) {
        props.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            // A failed write is only logged; the new value still stays in memory for get.
            props.store(out, null);
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }
}
