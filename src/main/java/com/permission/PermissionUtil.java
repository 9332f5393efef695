/*
 * Checks runtime permissions through ContextCompat, either one at a time or as a list, from one
 * shared instance.
 */
package com.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks. */
public class PermissionUtil {
    private static final PermissionUtil sInstance = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return sInstance;
    }

    public boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of the list that are not granted yet. */
    public List<String> checkSelfPermission(Activity activity, String[] permissions) {
        List<String> lacking = new ArrayList<>();
        // The result keeps input order and duplicates; an empty list means every permission is
        // granted.
        for (String permission : permissions) {
            if (!checkSelfPermission(activity, permission)) {
                lacking.add(permission);
            }
        }
        return lacking;
    }
}
