package com.sdk.immomo;

/** String helpers of the shell. */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
