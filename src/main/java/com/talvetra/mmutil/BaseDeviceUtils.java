/*
 * Static helpers that report facts about the running Android device: platform version checks,
 * manufacturer detection from build.prop, SIM and cell data from TelephonyManager, Wi-Fi
 * connection details, the CPU name from /proc/cpuinfo and the baseband string through reflection.
 * Each method stands alone and fetches its system service from AppContext on every call. Only
 * isFlyme keeps state between calls. Many lookups turn a failure into an empty string, null or 0
 * instead of throwing. getSmsPayOperator builds on getSimOperatorNumber.
 */
package com.talvetra.mmutil;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.log.Log4Android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class BaseDeviceUtils {


    /**
     * True on API 16 (Jelly Bean) and above.
     */
    public static boolean isJBVsersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 获取Android 操作系统版本
     *
     * @return
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取SDK的版本
     *
     * @return
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * 是否魅族手机
     *
     * @return
     */
    private static int isFlyme = -1;

    /**
     * The answer is cached in isFlyme as -1 for not yet checked, 0 for no and 1 for yes, so in the
     * normal case build.prop is parsed at most once.
     */
    public static boolean isFlyme() {
        if (isFlyme != -1) {
            return isFlyme == 1 ? true : false;
        }

        // Set to 0 before reading, so a missing or unreadable build.prop is remembered as "not
        // Meizu" and is not retried on later calls.
        isFlyme = 0;
        FileInputStream is = null;
        try {
            File file = new File(Environment.getRootDirectory(), "build.prop");
            is = new FileInputStream(file);
            Properties prop = new Properties();
            prop.load(is);
            String manufacturer = prop.getProperty("ro.product.manufacturer", null);
            String brand = prop.getProperty("ro.product.brand", null);
            // One exact, case-sensitive match of either property is enough; a property absent from
            // the file is null and never matches.
            if (TextUtils.equals(manufacturer, "Meizu") || TextUtils.equals(brand, "Meizu")) {
                isFlyme = 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return isFlyme == 1 ? true : false;
    }

    public static boolean isMockLocationSet() {
        // From Android 6.0 (API 23) on, the answer is always false and the setting is never read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }

        String mockLoc = Settings.Secure.getString(AppContext.getContentResolver(), "mock_location");
        // Only the exact string "1" counts; null or any other value gives false.
        if ("1".equals(mockLoc)) {
            return true;
        }
        return false;
    }


    //判断手机SIM卡，取第一SIM卡的IMSI

    public static String getSimSubscriberId() {
        // 获取IMSI
        String imsiSIM1 = "";
        // The "" default is returned only when the service is unavailable; otherwise the value of
        // getSubscriberId is passed through as it is.
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imsiSIM1 = telephonyManager.getSubscriberId();
        }
        return imsiSIM1;
    }

    public static boolean isHasSimCard() {
        boolean hasSimCard = true;

        TelephonyManager telephony = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (telephony != null) {
            int simState = telephony.getSimState(); //获得SIM卡状态
            // Only SIM_STATE_ABSENT counts as no card, so states such as unknown, locked or not
            // ready still report true.
            if (simState == TelephonyManager.SIM_STATE_ABSENT)
                hasSimCard = false;
        } else {
            hasSimCard = false;
        }

        return hasSimCard;
    }


    /**
     * 获取网络类型
     */


    public static String getRadioDetail() {

        String type = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Appending the int network type to "" yields its decimal text, so for example 13 becomes
        // "13".
        type += telephonyManager.getNetworkType();

        return type;
    }

    //获取手机号

    public static String getPhoneNumber() {
        String phoneNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The "" default covers only a missing service; whatever getLine1Number returns is
            // passed through unchanged.
            phoneNumber = telephonyManager.getLine1Number();
        }
        return phoneNumber;
    }


    public static String getSimOperatorNumber() {
        String simOperatorNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getSmsPayOperator maps this operator code to a carrier label.
            simOperatorNumber = telephonyManager.getSimOperator();
        }
        return simOperatorNumber;
    }

    /**
     * 系统版本是否为 Android 3.0 (Honeycomb) 及以上
     *
     * @return
     */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // 获取cpu型号

    public static String getCpuName() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // The first line is split once, at the first colon followed by whitespace, and the
            // part after it is returned, so "Processor : ABC rev 1" gives "ABC rev 1".
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fr);
        }
        // Reached only after an I/O failure, so callers must handle null.
        return null;
    }

    public static int getCameraNumbers(){
        return Camera.getNumberOfCameras();
    }



    public static String getAndroidId() {
        String androidId = "";
        try {
            // If the lookup throws, the error is logged and "" is returned.
            androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Log4Android.getInstance().e(e);
        }
        return androidId;
    }

    public static String getBrand() {
        // Falls back to "unknown" when Build.BRAND is null or empty.
        if (TextUtils.isEmpty(Build.BRAND)) {
            return "unknown";
        } else {
            return Build.BRAND;
        }
    }

    public static String getBaseband() {
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection
            // and its get(key, default) is called; an absent property yields the default "no
            // message", and any reflection failure yields null.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method methodGet = clz.getMethod("get", String.class, String.class);
            Object tracker = clz.newInstance();
            Object value = methodGet.invoke(tracker, "gsm.version.baseband", "no message");
            if (value != null) {
                return value.toString();
            }
        } catch (Throwable ig) {
        }
        return null;
    }

    public static String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }


    public static int getCellid() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int cellId = 0;
        try {
            // The concrete CellLocation type decides the result: a GSM cell id or a CDMA base
            // station id. Any other type, a null location or an exception gives 0. getCellLocation
            // is queried again for each check and cast.
            if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation loc = (GsmCellLocation) telephonyManager.getCellLocation();
                if (loc != null) {
                    cellId = loc.getCid();
                }
            } else if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation loc = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (loc != null) {
                    cellId = loc.getBaseStationId();
                }
            }
            return cellId;
        } catch (Exception e) {
        }
        return 0;
    }


    public static String getBSSID() {
        WifiManager wifiManager = (WifiManager) AppContext.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wifiManager.getConnectionInfo();
        return wifi.getBSSID();
    }


    public static String getMAC() {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) AppContext.getContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The address is taken only when it is non-empty, so a null or "" value leaves the ""
            // default.
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    public static String getSmsPayOperator() {
        String payType = getSimOperatorNumber();
        // The SIM operator code is matched against fixed codes grouped under three carrier labels;
        // any other code, including "", gives "".
        if ("46001".equals(payType) || "46006".equals(payType)) {
            payType = "unicom";// 联通
        } else if ("46000".equals(payType) || "46002".equals(payType)
                || "46007".equals(payType)) {
            payType = "mobile";// 移动
        } else if ("46003".equals(payType) || "46005".equals(payType)) {
            payType = "telecom";// 电信
        } else {
            payType = "";
        }
        return payType;
    }



}
