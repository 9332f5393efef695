package com.sdk.immomo;

/** String helpers of the shell: hand on to the framework's StringUtils. */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return com.talvetra.mmutil.StringUtils.isEmpty(s);
    }
}
