/*
 * Keeps preferences as one JSON object in a file of the app's files folder. The first constructor
 * call reads the file into a static map, and every later instance is handed that same map. Each
 * store writes the whole of mMap again through a temporary file that is then renamed over the real
 * one. Reading and writing both lock on the class.
 */
package com.talvetra.framework.storage.preference;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import talvetra.arch.perference.MapSharedPreferences;

/**
 * The app's one file store, apart from the SharedPreferences machinery: a JSON object in
 * files/file_preference.json, read by the first instance and written whole on each commit.
 */
public class FileSharedPreference extends MapSharedPreferences {

    /** The entries of the file, read by the first instance; every instance shares them. */
    private static Map<String, Object> sEntries;

    private final File mFile;

    public FileSharedPreference(Context context) {
        // entries runs before the field is set because the super call must come first; an
        // unreadable or malformed file throws IllegalStateException out of the constructor.
        super(entries(new File(context.getFilesDir(), "file_preference.json")));
        mFile = new File(context.getFilesDir(), "file_preference.json");
    }

    private static synchronized Map<String, Object> entries(File file) {
        // Only the first call reads the file; later calls return the cached map and ignore the
        // file argument.
        if (sEntries == null) {
            Map<String, Object> map = new HashMap<>();
            // A missing file gives an empty map.
            if (file.exists()) {
                try {
                    JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // Each value is stored as a JSON string and passed through decode.
                        map.put(key, decode(json.getString(key)));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            sEntries = map;
        }
        return sEntries;
    }

    @Override
    protected boolean store(Map<String, Object> changes, boolean clear) {
        synchronized (FileSharedPreference.class) {
            try {
                JSONObject json = new JSONObject();
                // The file is rebuilt from every entry of mMap, with each value passed through
                // encode.
                for (Map.Entry<String, Object> entry : mMap.entrySet()) {
                    json.put(entry.getKey(), encode(entry.getValue()));
                }
                mFile.getParentFile().mkdirs();
                // Writing a .tmp file first and then renaming it means a write that fails leaves
                // the previous file in place.
                File tmp = new File(mFile.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
                // The result is whether the rename succeeded; any exception also gives false.
                return tmp.renameTo(mFile);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
