/*
 * Fingerprints the app's signing certificate as a lowercase hex MD5 string.
 */
package com.talvetra.momo.sdk.auth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignUtils {

    /** Lowercase hex MD5 of the app's signing certificate, or "" when it has none. */
    public static String getKeystoreMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps the byte unsigned, so -1 prints ff and 10 prints 0a; the 16
                // digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing package or digest algorithm, gives "", just as having
            // no signature does.
            return "";
        }
    }
}
