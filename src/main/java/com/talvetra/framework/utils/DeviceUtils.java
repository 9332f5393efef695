/*
 * Collects device facts for reporting: the IMEI, model, manufacturer, sensors, CPU, telephony
 * details, screen size and vendor checks. Several answers are kept in static fields once found, so
 * later calls skip the lookup. The IMEI also persists in a system preference, so it survives
 * restarts. Vendor-specific values come from system properties, build.prop or reflection, and each
 * falls back to a default when that route fails.
 */
package com.talvetra.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.CrashlyticsReporter;
import com.talvetra.framework.storage.preference.ImeiStorageException;
import com.talvetra.framework.storage.preference.PreferenceUtil;
import com.talvetra.mmutil.BaseDeviceUtils;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.log.Log4Android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

/**
 * 该类记录Android系统的相关信息
 */
public class DeviceUtils extends BaseDeviceUtils {

    /**
     * Tri-state cache for hasSmartBar(): -1 not yet known, 1 present, 0 absent.
     */
    private static int hasSmartBar = -1;


    /**
     * These mirror the TelephonyManager PHONE_TYPE_* values that getPhoneType() returns.
     */
    public static final int PHONE_TYPE_NONE = 0;
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;
    public static final int PHONE_TYPE_SIP = 3;
    /**
     * The getters return model, manufacturer and imei first when they are non-empty; of the three,
     * only imei is assigned in this class.
     */
    public static String model;
    public static String manufacturer;
    public static String imei;
    /**
     * Tri-state cache for isNotchScreenForMiUi(), with the same -1/1/0 meaning as hasSmartBar.
     */
    private static int isMiUiNotchScreen = -1;

    /**
     * Lookup order is the static field, then the "imei_cache" preference, then TelephonyManager
     * when READ_PHONE_STATE is granted. An empty result is stored but not treated as cached,
     * because each check uses isEmpty, so the lookup runs again on the next call.
     */
    public static String getIMEI() {
        if (!TextUtils.isEmpty(DeviceUtils.imei)) {
            return DeviceUtils.imei;
        }
        String imei = PreferenceUtil.getSystemPreference("imei_cache", "");

        if(TextUtils.isEmpty(imei)){
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();

                if (TextUtils.isEmpty(imei)) {
                    // An empty id despite the permission is reported as an exception for
                    // diagnosis; nothing is saved, so a later call can retry.
                    debugIMEILog("894_GET_IMEI_FROM_PHONE_EMPTY");
                } else {
                    // Only a non-empty id is persisted, so the preference never holds a blank
                    // IMEI.
                    PreferenceUtil.saveSystemPreference("imei_cache", imei);
                }
            }
        }
        DeviceUtils.imei = imei;
        return DeviceUtils.imei;
    }

    /**
     * Wraps the message in an ImeiStorageException so it reaches CrashlyticsReporter.logException,
     * which takes a Throwable.
     */
    private static void debugIMEILog(String message){
        Throwable e = new ImeiStorageException(message);
        CrashlyticsReporter.logException(e);
    }


    public static boolean hasPermission(String permission) {
        // Runtime permissions begin at API 23 (M); before that, granted install-time permissions
        // are assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int check = ContextCompat.checkSelfPermission(AppContext.getContext(), permission);
        Log4Android.getInstance().i("duanqing hasPermission "+ permission + " :"+check);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The model string is URL-encoded only when it contains control or non-ASCII characters. For
     * example, "Ä1" becomes "%C3%841".
     */
    public static String getModle() {

        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        if (TextUtils.isEmpty(Build.MODEL)) {
            return "unknown";
        }

        return DeviceUtils.needEncode(Build.MODEL) ? DeviceUtils
                .getUTF8String(Build.MODEL) :
                Build.MODEL;
    }

    /**
     * Follows the same steps as getModle, but an empty Build.MANUFACTURER becomes a fixed
     * placeholder, and that placeholder is still run through the encode check.
     */
    public static String getManufacturer() {
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer;
        }
        String manufacturerStr = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturerStr)) {
            manufacturerStr = "unknow manufacturer";
        }
        return DeviceUtils.needEncode(manufacturerStr) ? DeviceUtils.getUTF8String(manufacturerStr)
                : manufacturerStr;
    }

    /**
     * If encoding throws, a fixed fallback string is returned instead of the raw input.
     */
    private static String getUTF8String(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception ex) {

        }
        return "momo";
    }

    private static boolean needEncode(String s) {
        if (!TextUtils.isEmpty(s)) {
            char[] c = s.toCharArray();
            for (char ch : c) {
                // Printable ASCII is 32 through 126; any character outside that range causes the
                // whole string to be encoded.
                if (ch < 32 || ch >= 127) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取传感器信息（只获取前2个传感器名）
     */
    public static String getSensorInfo() {

        // The result stays "unknown" when the service lookup throws, the list is empty, or the
        // names join to an empty string.
        String sensorName = "unknown";
        try {
            SensorManager sensorManager = (SensorManager) AppContext.getContext().getSystemService(Service.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            String name = "";
            if (sensors != null && sensors.size() > 0) {
                for (int i = 0; i < sensors.size(); i++) {
                    if (i < 2) {
                        // Names are joined with no separator, so sensors "A" and "B" give "AB".
                        name += sensors.get(i).getName();
                    } else {
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(name)) {
                sensorName = name;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sensorName;
    }

    public static String getCpuString() {
        // On an x86 ABI, "Intel" is returned alone and the frequency files are not read.
        if (android.os.Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }
        return getCpuName() + " " + getMaxCpuFreq() + " " + getMinCpuFreq();

    }


    /**
     * Runs cat on cpu0's cpufreq file and returns "N/A" on IOException. trim() strips the NUL
     * characters decoded from the unused tail of the 24-byte buffer.
     */
    private static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * Uses the same process read as getMaxCpuFreq, but for the minimum-frequency file.
     */
    private static String getMinCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    public static int getPhoneType() {
        TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getPhoneType();
        } else {
            // -1 matches none of the PHONE_TYPE constants, so getPhoneTypeByRadio reports "UNKNOW"
            // for it.
            return -1;
        }
    }

    public static boolean isCDMAPhone() {
        return getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }

    public static String getPhoneTypeByRadio() {
        int phoneType = getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            return "CDMA";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            return "GSM";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_SIP) {
            return "SIP";
        } else {
            return "UNKNOW";
        }
    }


    /**
     * Despite the method name, the value comes from getNetworkOperatorName, the name of the
     * registered network rather than the SIM's.
     */
    public static String getSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getNetworkOperatorName();
        } else {
            return "UNKNOW";
        }
    }

    public static String getOperatorStrForReferee() {
        String operator;
        String simOperator = getSimOperatorNumber();
        // The literal is the receiver of equals, so a null operator code safely falls through to
        // "other".
        if ("46001".equals(simOperator) || "46006".equals(simOperator)) {
            operator = "cnc";//China Unicom 联通
        } else if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)) {
            operator = "cmcc";//China Mobile 移动
        } else if ("46003".equals(simOperator) || "46005".equals(simOperator)) {
            operator = "ctc";//China Telecom 电信
        } else {
            operator = "other";
        }
        return operator;
    }

    public static boolean isHuaWei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public static boolean isMIUI() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("oppo");
    }

    public static boolean isNotchScreenForMiUi() {
        // Only the first call reads the property; after that the cached 0 or 1 answers.
        if (isMiUiNotchScreen >= 0) {
            return isMiUiNotchScreen == 1;
        }

        String key = "ro.miui.notch";
        String notchValue = readSystemProperty(key,null);
        // Only the exact value "1" counts as a notch. A missing property gives null, which is
        // stored as 0.
        if (!TextUtils.isEmpty(notchValue) && "1".equals(notchValue)) {
            isMiUiNotchScreen = 1;
        } else {
            isMiUiNotchScreen = 0;
        }
        return isMiUiNotchScreen == 1;
    }

    /**
     * Below API 26 (O), the value is read from /system/build.prop. From O on, the hidden
     * SystemProperties.get is called by reflection. Any exception gives defaultValue.
     */
    public static String readSystemProperty(String propName,String defaultValue) {
        String value = null;
        Properties properties = new Properties();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try (FileInputStream is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(is);
                value = properties.getProperty(propName, defaultValue);
            } catch (IOException e) {
                MDLog.printErrStackTrace("momo", e);
                value = defaultValue;
            }
        } else {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", String.class);
                // The Properties object is empty on this path, so invokeGetLowerCaseName always
                // falls through to the reflective call. Its result is lower-cased, but the
                // build.prop result is not.
                value = invokeGetLowerCaseName(properties,method, propName);
                // SystemProperties.get returns an empty string for an unset key, and that case is
                // mapped to defaultValue here.
                if (TextUtils.isEmpty(value)){
                    value = defaultValue;
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("momo", e);
                value = defaultValue;
            }
        }
        return value;
    }

    @Nullable
    private static String invokeGetLowerCaseName(Properties properties, Method method, String propName) {
        String value;
        value = properties.getProperty(propName);
        if (value == null) {
            try {
                // A failed invoke is swallowed and value stays null, which the caller turns into
                // its default.
                value = (String) method.invoke(null, propName);
            }catch (Exception e){}
        }
        // 返回小写形式
        if (value != null) {
            value = value.toLowerCase();
        }
        return value;
    }

    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (isMIUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Class clazz = activity.getWindow().getClass();
            try {
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParamsClass);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. With the flag as the mask, darkmode true
                // sets the bit and false clears it, leaving other extra flags unchanged.
                setExtraFlags.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                // true is returned only when reflection succeeds. Other vendors, API levels below
                // 21 (LOLLIPOP) and a missing field or method all give false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String getScreen() {
        return getScreen("-");
    }

    /**
     * For example, 1080 by 2340 with "-" gives "1080-2340". An empty string is returned when
     * either dimension is zero or negative.
     */
    public static String getScreen(String separator) {

        int screenWidth = UIUtils.getScreenWidth();
        int screenHeight = UIUtils.getScreenHeight();
        if (screenWidth > 0 && screenHeight > 0) {

            return screenWidth + separator + screenHeight;
        }

        return "";
    }

    /**
     * 获取是否有SmartBar
     *
     * @return true 有， false 没有
     */
    public static boolean hasSmartBar() {
        if (hasSmartBar == -1) {
            try {
                Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
                // The vendor may add a static Build.hasSmartBar(); when that method is present its
                // answer is cached.
                hasSmartBar = (boolean) method.invoke(null) ? 1 : 0;
            } catch (Throwable e) {
                // If reflection fails, known device codes decide the answer. For any other device
                // the cache stays -1, so the next call tries again and false is returned
                // meanwhile.
                if (Build.DEVICE.equals("mx2")) {
                    hasSmartBar = 1;
                } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                    hasSmartBar = 0;
                }
            }
        }
        return hasSmartBar == 1;
    }

    public static boolean disableStatusColor() {
        return false;
    }
}
