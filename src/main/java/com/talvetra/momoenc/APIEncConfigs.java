/*
 * Global count of encoding failures; isEncFallBack turns true once it exceeds two, that is from
 * three, until reset.
 */
package com.talvetra.momoenc;

/**
 * 加密、解密判断配置标志
 */
public class APIEncConfigs {
    public static String coo = "cookie";
    public static int EncodeFeildCount = 0;
    private static final int MaxEncodeRetryCount = 2;

    public static boolean isEncFallBack() {
        return EncodeFeildCount > MaxEncodeRetryCount;
    }

    public static void reset() {
        EncodeFeildCount = 0;
    }

}
