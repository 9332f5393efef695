/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): the settings given to initSDK.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
