/*
 * Stand-in for the carrier one-tap sign-in (a sign-in service, plain): pre-warming its login page
 * is only logged, as no carrier service is reachable here.
 */
package com.phoneAuth;

import android.util.Log;

public class PhoneAuthUtil {
    public static void accelerateLoginPage(int timeoutMs) {
        Log.i("PhoneAuthUtil", "accelerateLoginPage " + timeoutMs + " ms: no carrier sign-in service here");
    }
}
