/*
 * Checks device helpers against Robolectric shadows. It covers vendor detection and system
 * property reads with faked build and property values, the screen size string, carrier names
 * derived from the SIM operator code, and IMEI and IMSI reads with the phone-state permission
 * granted. Several answers are cached in static fields. forgetCachedAnswers clears them after each
 * test, and the vendor test also calls it first so its answers are computed from the values it
 * sets.
 */
package com.talvetra.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talvetra.framework.storage.preference.PreferenceUtil;

import org.cocos2dx.lib.LuaConsole;
import org.cocos2dx.lua.GameNotchScreenUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetCachedAnswers() {
        // Sets the notch caches in DeviceUtils and GameNotchScreenUtil back to -1 and false, so
        // the next notch check is computed again from the shadowed build and properties.
        ReflectionHelpers.setStaticField(DeviceUtils.class, "isMiUiNotchScreen", -1);
        ReflectionHelpers.setStaticField(GameNotchScreenUtil.class, "isNotchScreenValueInited", false);
        ReflectionHelpers.setStaticField(GameNotchScreenUtil.class, "isNotchHeightValueInited", false);
        // Clearing the in-memory IMEI makes the next getIMEI look it up again instead of returning
        // the field.
        DeviceUtils.imei = null;
    }

    @Test
    public void vendorNotchAndPropertiesOfAXiaomi() {
        // @After runs only after a test, so an earlier test in this class may still have left the
        // caches filled.
        forgetCachedAnswers();
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        ShadowSystemProperties.override("ro.product.Name", "MIX");
        assertTrue(DeviceUtils.isMIUI());
        assertFalse(DeviceUtils.isHuaWei());
        // "MIX" comes back as "mix", so readSystemProperty lower-cases the value. An absent key
        // returns the given default.
        assertEquals("mix", DeviceUtils.readSystemProperty("ro.product.Name", null));
        assertEquals("dflt", DeviceUtils.readSystemProperty("ro.no.such", "dflt"));

        // LuaConsole calls the named static method by class and method name and returns "=> "
        // followed by the result. With ro.miui.notch set to 1 on this faked vendor, it answers
        // true.
        assertEquals("=> true", LuaConsole.execute("org.cocos2dx.lua.GameNotchScreenUtil isNotchScreen"));
    }

    @Test
    public void screenAndOperator() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // getScreen joins the display width and height with the given separator.
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, DeviceUtils.getScreen("x"));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator 46001 maps to "cnc" for the referee string and to "unicom" for SMS pay, as
        // asserted. An unlisted code such as 99999 falls back to "other".
        shadowOf(tm).setSimOperator("46001");
        assertEquals("cnc", DeviceUtils.getOperatorStrForReferee());
        assertEquals("unicom", DeviceUtils.getSmsPayOperator());
        shadowOf(tm).setSimOperator("99999");
        assertEquals("other", DeviceUtils.getOperatorStrForReferee());
    }

    @Test
    public void imeiIsCachedInTheSystemStore() {
        PreferenceUtil.removeSystemPreference("imei_cache");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceUtils.getIMEI());
        // The first read also stores the id under the system key imei_cache.
        assertEquals("860000000000001", PreferenceUtil.getSystemPreference("imei_cache", ""));

        DeviceUtils.imei = null;
        shadowOf(tm).setDeviceId("860000000000002");
        // After the field is cleared and the device id changes, the first id is still returned, so
        // the stored copy is preferred over asking telephony again.
        assertEquals("860000000000001", DeviceUtils.getIMEI());
    }

    @Test
    public void imsiIsTheSubscriberIdNotTheSimSerial() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460011234567890");
        // The SIM serial is set as well, so the assertion can tell the two apart.
        shadowOf(tm).setSimSerialNumber("89860112345678901234");
        assertEquals("460011234567890", DeviceUtils.getIMSI());
    }
}
