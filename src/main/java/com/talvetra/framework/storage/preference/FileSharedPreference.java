package com.talvetra.framework.storage.preference;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

import talvetra.arch.perference.MapSharedPreferences;

/**
 * The app's one file store, apart from the SharedPreferences machinery: a JSON object in
 * files/file_preference.json, written whole on each commit and read when an instance is made.
 */
public class FileSharedPreference extends MapSharedPreferences {

    private static final Object FILE_LOCK = new Object();

    private final File mFile;

    public FileSharedPreference(Context context) {
        mFile = new File(context.getFilesDir(), "file_preference.json");
        synchronized (FILE_LOCK) {
            if (mFile.exists()) {
                try {
                    JSONObject json = new JSONObject(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8));
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        mMap.put(key, decode(json.getString(key)));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + mFile, e);
                }
            }
        }
    }

    @Override
    protected boolean store(Map<String, Object> changes, boolean clear) {
        synchronized (FILE_LOCK) {
            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, Object> entry : mMap.entrySet()) {
                    json.put(entry.getKey(), encode(entry.getValue()));
                }
                mFile.getParentFile().mkdirs();
                File tmp = new File(mFile.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
                return tmp.renameTo(mFile);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
