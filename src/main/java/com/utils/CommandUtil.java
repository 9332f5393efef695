package com.utils;

import com.talvetra.framework.utils.DeviceUtils;

/** Reads system properties (ro.secure and the like): hands on to DeviceUtils.readSystemProperty. */
public class CommandUtil {
    private static final CommandUtil sInstance = new CommandUtil();

    public static CommandUtil getSingleInstance() {
        return sInstance;
    }

    /** The property's value, or null when it is not set. */
    public String getProperty(String name) {
        return DeviceUtils.readSystemProperty(name, null);
    }
}
