/*
 * Sets up the crash-reporting SDK with the app's channel and version, choosing one of two app IDs
 * by ProjectConfig.isProduct. It also keeps the user ID that crash reports carry in step with
 * SystemUtils.
 */
package com.sdk.CrashRpt;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.utils.SystemUtils;

import org.cocos2dx.lua.ProjectConfig;

public class CrashRptUtils {
    public static void init(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(SystemUtils.getChannelID()); //设置渠道
        strategy.setAppVersion(SystemUtils.getAppVersion()); //App的版本
        //参数2是APPID,参数3是否打印日志
        if(ProjectConfig.isProduct) {
            // The third argument, false, keeps the SDK's own log output off in both builds.
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID_PRODUCT", false, strategy);
        } else {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID_TEST", false, strategy);
        }
    }

    public static void setBuglyUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * Sets the same ID in the crash reporter and in SystemUtils, while setBuglyUserId updates only
     * the crash reporter.
     */
    public static void setUserId(String userId) {
        CrashRptUtils.setBuglyUserId(userId);
        SystemUtils.setUid(userId);
    }
}
