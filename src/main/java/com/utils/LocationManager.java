/*
 * Keeps one location state shared by two location SDKs and lets the caller pick which one runs.
 * init stores the activity, reads the saved choice from key "LocationSdkType" and sets up that
 * SDK's client; startGetLocation then asks only the selected SDK for a fix. The two set overloads
 * copy either SDK's result into the same string fields and record which SDK supplied it, and
 * lastKnowLocationToJson serializes those fields. init should come before setCurTypeSdk and
 * startGetLocation, since client setup uses the stored activity.
 */
package com.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class LocationManager {

    /**
     * Type codes: 1 selects the Gaode client, 2 the Baidu client; isValidSdkType accepts only
     * these two.
     */
    final int SDK_GAO_DE = 1;
    final int SDK_BAI_DU = 2;
    private static LocationManager _instance;

    // 默认定位sdk
    final int DEFAULT_SDK_TYPE = SDK_GAO_DE;

    /**
     * All fields start empty, so JSON built before any set call carries empty strings.
     */
    private String la = "";
    private String lg = "";
    private String city = "";
    private String country = "";
    private String province = "";
    private String district = "";
    private String address = "";
    private String cityCode = "";
    private String curTypeDesc = "";

    public void setCurTypeSdk(int curTypeSdk) {
        // Any int is accepted here; setup reruns only on an actual change, e.g. 1 to 2 sets up the
        // Baidu client, while 2 to 2 does nothing.
        if(curTypeSdk != this.curTypeSdk)
        {
            this.curTypeSdk = curTypeSdk;
            initSdk();
        }
    }

    public String getLa() {
        return la;
    }

    public String getLg() {
        return lg;
    }

    public String getCityCode() {
        return cityCode;
    }

    boolean hasData = false;
    /**
     * Lazily creates the single instance on first call; later calls return the same object.
     */
    public static LocationManager getInstance() {
        if(_instance != null)
        {
            return _instance;
        }
        _instance = new LocationManager();
        return _instance;
    }

    public String lastKnowLocationToJson()
    {

        JSONObject json = new JSONObject();
        try {
            json.put("la", la);
            json.put("lg", lg);
            json.put("city", city);
            json.put("country", country);
            json.put("province", province);
            json.put("district", district);
            json.put("address", address);
            json.put("cityCode", cityCode);
            json.put("curTypeDesc", curTypeDesc);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Starts at the Gaode default; init replaces it with the stored value only when that value is
     * 1 or 2.
     */
    int curTypeSdk = DEFAULT_SDK_TYPE;

    private boolean isGaodeSdk()
    {
        return curTypeSdk == SDK_GAO_DE;
    }
    private boolean isBaiduSdk(){return curTypeSdk == SDK_BAI_DU;}

    private void initSdk() {
        try {
            if(isGaodeSdk()) {
                // The Gaode client object is created once and reused, but its init runs each time
                // this path is taken.
                if(mGaoDeLoctionClient == null)
                {
                    mGaoDeLoctionClient = new LocationClient();
                }
                mGaoDeLoctionClient.init(mActivity);
            }

            if(isBaiduSdk())
            {
                LocationClientBaidu.getInstance().init(mActivity);
            }

        }catch (Exception e){

        }
    }
    private Activity mActivity = null;
    public void init(Activity activity) {
        try{
            this.mActivity = activity;
            // A stored 3, for example, fails isValidSdkType and the current type stays as it was.
            int sdkType = Cocos2dxHelper.getIntegerForKey("LocationSdkType", DEFAULT_SDK_TYPE);
            if(isValidSdkType(sdkType)){
                curTypeSdk = sdkType;
            }

            initSdk();
        }catch (Exception e){

        }

    }

    private LocationClient mGaoDeLoctionClient = null;

    public void startGetLocation() {
        try{
            if(isGaodeSdk()) {
                // The Gaode client stays null until initSdk has run with Gaode selected, so a call
                // before that starts nothing.
                if (mGaoDeLoctionClient != null) {
                    mGaoDeLoctionClient.startGetLocation();
                }
            }
            if(isBaiduSdk())
            {
                LocationClientBaidu.getInstance().startGetLocation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public LocationManager set(BDLocation location) {
        // 转换百度定位数据到统一数据
        if(location == null){
            return this;
        }
        hasData = true;
        // 地址转换
        lg = String.valueOf(location.getLongitude());
        la = String.valueOf(location.getLatitude());
        country = location.getCountry();
        province = location.getProvince();
        cityCode = location.getCityCode();
        city = location.getCity();
        district = location.getDistrict();

        // The Baidu address is the street with the location description appended directly, with no
        // separator.
        String locationDescribe = location.getLocationDescribe(); // 获取位置描述
        address = location.getStreet();
        if(locationDescribe != null){
            address += locationDescribe;
        }
        curTypeDesc = "baidu";
        return this;
    }

    public LocationManager set(AMapLocation loc) {

        if(loc == null){
            return this;
        }

        hasData = true;
        // 地址转换
        lg = String.valueOf(loc.getLongitude());
        la = String.valueOf(loc.getLatitude());
        country = loc.getCountry();
        province = loc.getProvince();
        city = loc.getCity();
        district = loc.getDistrict();
        // Gaode supplies a full address string, so it is used as is.
        address = loc.getAddress();
        cityCode = loc.getCityCode();
        curTypeDesc = "gaode";
        return this;
    }

    public boolean isValidSdkType(int sdkType)
    {
        return sdkType == SDK_GAO_DE || sdkType == SDK_BAI_DU;
    }
}
