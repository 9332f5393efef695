package com.utils;

import java.nio.charset.StandardCharsets;

/** Text that Lua passes Base64-encoded through the bridge (chat messages that it marks so). */
public class Base64 {

    /** The UTF-8 text that Lua encoded, or null when the input is not Base64. */
    public static String decodeSendStr(String str) {
        if (str == null)
            return null;
        try {
            return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
