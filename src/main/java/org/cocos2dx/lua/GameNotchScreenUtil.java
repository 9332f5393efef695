/*
 * Detects whether the screen has a cutout and how tall it is, asking vendor-specific sources
 * chosen by Build.MANUFACTURER. isNotchScreen computes the answer once and caches it in static
 * flags. getNotchHeight depends on that answer and caches a height: the vendor size array on one
 * manufacturer, the status bar height elsewhere. Both use one shared lock for their first
 * computation, and isForceHideNotch separately reads a global setting.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.StatusBarUtil;
import com.talvetra.momo.MomoKit;

import java.lang.reflect.Method;

public class GameNotchScreenUtil {

    public static final String TAG = "GameNotchScreenUtil";
    private static final Object LOCK = new Object();

    /**
     * Once a cache flag is set true it is never reset, so later calls return the stored result
     * without querying again.
     */
    private static boolean isNotchScreenValueInited = false;
    private static boolean isNotchScreen = false;

    private static int notchHeight;
    private static boolean isNotchHeightValueInited = false;

    /**
     * 是否刘海屏
     */
    public static boolean isNotchScreen() {
        // Any exception while probing makes the method return true rather than false. A null
        // manufacturer simply fails each string match and falls through to the MIUI check.
        try {
            if (!isNotchScreenValueInited) {
                synchronized (LOCK) {
                    String manufacturer = Build.MANUFACTURER;
                    if ("vivo".equalsIgnoreCase(manufacturer)) {
                        isNotchScreen = hasNotchInScreenForVivo();
                    } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                        isNotchScreen = hasNotchInScreenForHuawei(MomoKit.getContext());
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                        isNotchScreen = hasNotchInScreenForOppo();
                    } else if (DeviceUtils.isMIUI()) {
                        isNotchScreen = DeviceUtils.isNotchScreenForMiUi();
                    } else {
                        // Devices matching none of the known checks are treated as having no
                        // cutout.
                        isNotchScreen = false;
                    }
                }

                isNotchScreenValueInited = true;
            }
            MDLog.i(TAG, "isNotchScreen = " + isNotchScreen);
            return isNotchScreen;
        } catch (Exception ignore) {

        }

        return true;
    }

    /**
     * 刘海高度
     */
    public static int getNotchHeight() {
        // Without a cutout the height is 0 and the height cache flag stays unset.
        if (isNotchScreen()) {
            if (!isNotchHeightValueInited) {
                synchronized (LOCK) {
                    if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                        // Index 1 of the vendor array is the height. If the reflective call fails,
                        // the helper returns {0, 0}, so the height becomes 0 and is still cached.
                        notchHeight = getNotchSizeForHuawei(MomoKit.getContext())[1];
                    } else {
                        notchHeight = StatusBarUtil.getStatusBarHeight(MomoKit.getContext());
                    }

                    isNotchHeightValueInited = true;
                }
            }
        } else {
            notchHeight = 0;
        }

        MDLog.i(TAG, "getNotchHeight height = " + notchHeight);
        return notchHeight;
    }

    /**
     * OPPO是否带摄像孔屏幕
     */
    private static boolean hasNotchInScreenForOppo() {
        return MomoKit.getApp().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO是否带摄像孔屏幕
     */
    private static boolean hasNotchInScreenForVivo() {
        // The feature class is looked up by reflection so the code runs on devices that lack it.
        // Any failure, including a missing class or a non-boolean result, returns false.
        boolean ret = false;
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            if(ftFeature==null){
                return false;
            }
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport",int.class);
            if(isFeatureSupport == null){
                return false;
            }
            Object result = isFeatureSupport.invoke(ftFeature, 0x00000020);//0x00000020:是否有刘海
            if(result == null){
                return false;
            }

            ret = (boolean) result;
        } catch (Exception e) {
            return false;
        }

        return ret;
    }

    /**
     * 是否华为刘海屏
     */
    @SuppressWarnings("unchecked")
    private static boolean hasNotchInScreenForHuawei(Context context) {
        // Loads the vendor class through the context's class loader. Every failure, down to any
        // Throwable, is swallowed and leaves the result false.
        boolean isHuaWeiNotchScreen = false;
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            isHuaWeiNotchScreen = (boolean) hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MDLog.w(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MDLog.w(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            MDLog.w(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {

        }
        return isHuaWeiNotchScreen;
    }

    /**
     * 华为Notch尺寸
     * @return int[0]值为刘海宽度 int[1]值为刘海高度
     */
    private static int[] getNotchSizeForHuawei(Context context) {
        // Starts as {0, 0} so callers get zero width and height whenever the reflective lookup
        // fails.
        int[] ret = new int[]{0, 0};
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) getNotchSize.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MDLog.w(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MDLog.w(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            MDLog.w(TAG, "getNotchSize Exception");
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * 是否设置强制全面屏黑色，若开启则返回true
     */
    public static boolean isForceHideNotch() {
        // Settings.Global exists only from API 17, so older versions report false. A missing key
        // defaults to 0, which counts as not forced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(MomoKit.getContext().getContentResolver(), "force_black", 0 ) == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
