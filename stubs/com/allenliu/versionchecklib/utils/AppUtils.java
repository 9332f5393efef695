/* Stand-in for CheckVersionLib's installer: asks Android to install an APK shared through VersionFileProvider. */
package com.allenliu.versionchecklib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.core.VersionFileProvider;

import java.io.File;

public class AppUtils {
    public static void installApk(Context context, File file) {
        Uri uri = VersionFileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
