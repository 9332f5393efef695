/*
 * TEMPORARY bridge, not a stand-in (kept under stubs/pending/ so that the pom exclusion of the real file
 * does not match it): src/main/java/org/cocos2dx/lua/HotUpdateAdapter.java (the update
 * gate) does not compile yet, and SystemUtils.installApk calls its checkAPKIsExists. This copy holds
 * that one method (its log line left out) so that SystemUtils builds. Delete this file in the same
 * commit that takes HotUpdateAdapter out of the pom's exclusion list.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class HotUpdateAdapter {
    public static boolean checkAPKIsExists(Context context, String pathName , Integer needVerson) {
        File file = new File(pathName);
        boolean result = file.exists();
        if (result) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pathName, PackageManager
                        .GET_ACTIVITIES);
                if (context.getPackageName().equalsIgnoreCase(info.packageName)) {
                    if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode == info.versionCode) {
                        return false;
                    } else {
                        if (needVerson != null && info.versionCode < needVerson) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
