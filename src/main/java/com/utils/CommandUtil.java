package com.utils;

import java.lang.reflect.Method;

/** Reads system properties (ro.secure and the like). */
public class CommandUtil {
    private static final CommandUtil sInstance = new CommandUtil();

    public static CommandUtil getSingleInstance() {
        return sInstance;
    }

    /** The property's value, or null when it is not set. */
    public String getProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
