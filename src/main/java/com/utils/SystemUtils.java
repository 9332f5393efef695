/*
 * Static helpers for the game host that identify the install, ask for permissions, open system
 * screens and send error and analytics reports. init(Context) must run before the rest, because
 * most methods read sApplicationContext without a null check; initAppActivity supplies the
 * Activity used for permission checks, settings screens and photo intents. getChannelID resolves
 * the channel once and caches it in _appChannel. It tries the channel SDKs first, then manifest
 * metadata, and for channel "4" a stored or content-provider sub-channel. getDeviceID falls back
 * from telephony to Android ID to a generated id, keeping the result in s_savedDeviceId. Reports
 * are built as JSON and posted synchronously with OkHttp, so they must run off the main thread.
 */
package com.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allenliu.versionchecklib.core.VersionFileProvider;
import com.bytedance.hume.readapk.HumeSDK;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.gson.JsonIOException;
import com.kwai.monitor.payload.TurboHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.permission.PermissionUtil;
import com.sdk.immomo.StringUtils;
import com.tencent.bugly.agent.GameAgent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppConfig;
import org.cocos2dx.lua.HotUpdateAdapter;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and state lives in static fields, so every caller in the process shares
 * the same caches and counters.
 */
public class SystemUtils {
	/**
	 * Assigned only by init; most methods read it without checking for null, so calls made before
	 * init throw, or return a default where a try block catches the throw.
	 */
	private static Context sApplicationContext;
	/**
	 * Assigned by initAppActivity; methods that need an Activity return early or return a default
	 * while it is null.
	 */
	private static Activity mActivity;
	private static String sPackageName = "";
	/**
	 * Cached by getAndroidID after the first successful read, so Settings.Secure is queried once
	 * per process unless the value came back empty.
	 */
	static private String AndroidID = "";
	private static BGAPhotoHelper mBgaHelper;
	private static String sChannel = "";
	private static String sUid = "";

	/**
	 * Chooses the OAID source: true uses the DeviceID callback path with the _oaidV2 cache, false
	 * delegates to ProjectConfig.oaidHelper.
	 */
	public static Boolean New_OAid = true;

	/**
	 * Set to true only when getHuaweiSubChannelFromAppMarket supplied the sub-channel during this
	 * process, not when it came from SharedPreferences.
	 */
	private static boolean isFirstGetSubHuaweiChannel = false;
	/**
	 * Holds the raw JSON string read from the provider row; stays null until a provider lookup
	 * succeeds.
	 */
	private static String huaweiFenbaoTrackId = null;

	private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
	/**
	 * Column read from the first provider row; getHuaweiSubChannelFromAppMarket checks that the
	 * column count exceeds it before reading.
	 */
	private static final int INDEX_TRACKID = 4;
	private static final int INDEX_ENTER_AG_TIME = 1;
	private static final int INDEX_START_DOWNLOAD_TIME = 2;

	public static void initAppActivity(Activity activity){
		mActivity = activity;
	}

	public static Activity getCocosAppActivity(){
		return mActivity;
	}

	/**
	 * Also caches the package name, which getChannelCacheDir and the provider query take from
	 * sPackageName rather than from the context.
	 */
	public static void init(Context context){
        sApplicationContext = context;
		sPackageName = sApplicationContext.getApplicationInfo().packageName;
	}

	public  static Context getApplicationContext(){
        return sApplicationContext;
    }

	public static String getPackageName(){
    	return sPackageName;
	}
	
	public static long getRealTime(){
		return System.currentTimeMillis();
	}

	public final static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

	public static String convertTime(long milis) {
		return TIME_FORMATTER.format(new Date(milis));
	}

	/**
	 * Starts the launcher's home screen, so the app moves to the background without finishing its
	 * Activity.
	 */
	public static void goBackHome(){
		Activity appActivity = getCocosAppActivity();
		if (appActivity == null) return;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		appActivity.startActivity(intent);
	}

	/**
	 * Returns 0 when the file does not exist and -1 on any exception. This includes the
	 * NullPointerException raised when getPackageArchiveInfo cannot parse the archive and returns
	 * null.
	 */
	public static int getApkVersionCode(String apkFilePath) {
		int versionCode = 0;
		try {
			File  apkFile =new File(apkFilePath);
			if (!apkFile.exists()) {
				return versionCode;
			}
			Context context = getApplicationContext();
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
			versionCode = packageInfo.versionCode;
			return versionCode;
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns -1 when HotUpdateAdapter rejects the file or checksum, -2 when building or starting
	 * the install intent throws, and 0 once the installer Activity has been started.
	 */
	public static int installApk(String apkFilePath,int checkSum){
		Context context = getApplicationContext();
		if(!HotUpdateAdapter.checkAPKIsExists(context,apkFilePath,checkSum)){//校验失败，返回-1
			return -1;
		}
		try {
			File apkFile = new File(apkFilePath);
			// The second argument false makes the file readable by every user, which the installer
			// needs when it receives a plain file URI.
			apkFile.setReadable(true, false);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri apkUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				apkUri = VersionFileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", apkFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				apkUri = Uri.fromFile(apkFile);
			}
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			context.startActivity(intent);
			return 0;
		}catch (Exception e){
			e.printStackTrace();
			return -2;
		}
	}



    /**
     * Returns "" when the key is absent or the lookup throws. Non-string values go through
     * toString, so integer meta-data 4 comes back as "4".
     */
    public static String getApplicationMetaData(String key){
        try{
            Context context = getApplicationContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo != null && appInfo.metaData != null && appInfo.metaData.get(key) != null){
                return appInfo.metaData.get(key).toString();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }


	/**
	 * Caps how many reports reportError posts over HTTP; curErrorReportCount counts them and
	 * successEnterCocosReport sets it back to zero.
	 */
	static int maxErrorReportCount = 10;
	public static int curErrorReportCount = 0;

	/**
	 * Uses external storage when it is mounted and the data directory otherwise, each with a
	 * folder named after the package. It creates the folder if it is missing and returns the path
	 * with a trailing slash.
	 */
	public static String getChannelCacheDir() {

		String sdDir = null;
		String packageName = sPackageName;
		if (checkSDCard()) {
			sdDir = Environment.getExternalStorageDirectory() + "/" + packageName + "/";
		} else {
			sdDir = Environment.getDataDirectory().getPath() + "/" + packageName + "/";
		}
		File destDirObj = new File(sdDir);
		if (!destDirObj.exists()) {
			destDirObj.mkdirs();
		}
		return sdDir;
	}

	/**
	 * Same choice of root as getChannelCacheDir, but with one fixed folder name that does not
	 * depend on the package.
	 */
	public static String getTempDir() {
		String sdDir = null;
		if (checkSDCard()) {
			sdDir = Environment.getExternalStorageDirectory() + "/" + "zhiyin_tmp_log" + "/";
		} else {
			sdDir = Environment.getDataDirectory().getPath() + "/" + "zhiyin_tmp_log/";
		}
		File destDirObj = new File(sdDir);
		if (!destDirObj.exists()) {
			destDirObj.mkdirs();
		}
		return sdDir;
	}

	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * These three checks compare the exact channel string, so channel must not be null;
	 * sub-channel ids that merely begin with the code do not match.
	 */
	public static boolean isKuaishouChannel(String channel){
		return channel.equals("7");
	}

	public static boolean isVivoChannel1(String channel){
		return channel.equals("12");
	}

	public static boolean isOppoChannel(String channel){
		return channel.equals("11");
	}

	/**
	 * Maps the channel through getAppBigChannel; a non-numeric id makes parseInt throw, which is
	 * swallowed and yields false. Example: "10012" becomes 10012 / 10000 = 1, so the result is "1"
	 * and true.
	 */
	public static boolean isToutiaoChannel(){
		boolean result = false;

		try {
			result = getAppBigChannel(getChannelID()).equals("1");

		} catch (Exception e) {
		}

		return result;
	}


	/**
	 * Same mapping as isToutiaoChannel, comparing with "4". Example: "401" is below 10000, then
	 * 401 / 100 = 4, giving true.
	 */
	public static boolean isHuaweiChannel(){
		boolean result = false;

		try {
			result = getAppBigChannel(getChannelID()).equals("4");

		} catch (Exception e) {
		}

		return result;
	}

	private static void setFirstGetSubHuaweiChannel(boolean bFirstGet){
		isFirstGetSubHuaweiChannel = bFirstGet;
	}

	public static String getHuaweiFenbaoTrackId(){
		return huaweiFenbaoTrackId;
	}

	public static boolean getFirstGetSubHuaweiChannel(){
		return isFirstGetSubHuaweiChannel;
	}


    /**
     * Only a non-empty value is cached, so an empty result from __getChannelID makes the next call
     * search all sources again.
     */
    public static String getChannelID(){
		if (!_appChannel.equals("")) {
			return _appChannel;
		}

		_appChannel = __getChannelID();
		return _appChannel;
	}

	// 依次尝试各渠道 SDK、清单元数据；华为渠道再取子渠道号
	private static String __getChannelID() {
		try {
			// Sources are tried in order and the first non-empty value wins; sources further down
			// are not consulted once one answers.
			String channel = HumeSDK.getChannel(sApplicationContext);
			if (channel != null && !channel.equals("")) {
				Log.v("channel", channel);
				return channel;
			}

			channel = TurboHelper.getChannel(sApplicationContext);
			if (channel != null && !channel.equals("")) {
				Log.v("channel", channel);
				return channel;
			}

			// A null from the channel reader is normalised to "" so the equals calls below cannot
			// throw.
			channel = WalleChannelReader.getChannel(getApplicationContext());
			if (channel == null || channel.equals("")) {
				channel = "";
			}
			if (channel.equals("")) {
				channel = getApplicationMetaData("APP_CHANNEL");
			}

			// For channel "4" a sub-channel stored earlier in SharedPreferences wins, so the
			// content-provider query runs only until one has been saved.
			if (channel.equals("4")) {
				String subChannel = getApplicationContext().getSharedPreferences("channel", Context.MODE_PRIVATE).getString("sub_channel", null);
				if (!StringUtils.isEmpty(subChannel)) {
					return subChannel;
				}
				// getHuaweiSubChannelFromAppMarket also writes the value to SharedPreferences,
				// which is what lets later launches stop at the lookup above.
				subChannel = getHuaweiSubChannelFromAppMarket(getPackageName());
				if (subChannel != null && !subChannel.equals("")) {
					setFirstGetSubHuaweiChannel(true);
					return subChannel;
				}
			}
			return channel;
		} catch (Exception e) {
			e.printStackTrace();
			reportError(e);
			return "0";
		}
	}

	/**
	 * From Android P the long version code is read, which also carries the major-version bits; a
	 * missing package logs the error and returns 0.
	 */
	public static long getAppVersionCode(Context context) {
		long appVersionCode = 0;
		try {
			PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				appVersionCode = packageInfo.getLongVersionCode();
			} else {
				appVersionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", e.getMessage());
		}
		return appVersionCode;
	}

	/**
	 * Falls back to "1.0.0" when the context is unset or the package lookup fails.
	 */
	public static String getAppVersion(){
		try {
			Context ctx = sApplicationContext;
			String packageName = getPackageName();
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.0.0";
	}

	/**
	 * Returns null only when the package is not installed; the icon must be a BitmapDrawable for
	 * the cast to pass.
	 */
	public static Bitmap getAppIcon(String packageName)
	{
		try {
			PackageManager pm = sApplicationContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			BitmapDrawable bd = (BitmapDrawable) appInfo.loadIcon(pm);
			return bd.getBitmap();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "" when there is no Wi-Fi service or connection info, or when any step throws;
	 * otherwise it returns whatever address the platform reports.
	 */
	public static String getMacAddressV2(){
		String macAddress;
		try {
			WifiManager wm = (WifiManager)sApplicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wm == null)
				return "";
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if(wifiInfo == null)
				return "";
			macAddress = wifiInfo.getMacAddress();
		}
		catch (Exception ex){
			macAddress = "";
		}
		return macAddress;
	}

	// 获取IMEI
	public static String getIMEIV2(){
		// Below Android O it delegates to getIMEI. From O it needs READ_PHONE_STATE, then tries
		// slot 0 and then slot 1, and returns "" if both give null or a call throws.
		String deviceId = "";
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (!PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,
						Manifest.permission.READ_PHONE_STATE)){ // 安卓8.0(含) 以上若没有电话读取权限，就拿不到IMEI了
					return "";
				}
			} else { // getImei is Android 8.0+; below it the device id is the IMEI
				return getIMEI();
			}

			TelephonyManager tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return deviceId;
			}

			deviceId = tm.getImei(0);
			if (deviceId != null) {
				return deviceId;
			}
			deviceId = tm.getImei(1);
			if (deviceId != null) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Reads only slot 1. Below Android O the ternary yields "", which is non-null and therefore
	 * returned at once.
	 */
	public static String getIMEIV3(){
		String deviceId = "";
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (!PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,
						Manifest.permission.READ_PHONE_STATE)){ // 安卓8.0(含) 以上若没有电话读取权限，就拿不到IMEI了
					return "";
				}
			}

			TelephonyManager tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return deviceId;
			}

			deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(1) : ""; // getImei is Android 8.0+
			if (deviceId != null) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Uses the older getDeviceId call. Below Android O there is no permission check here, so a
	 * SecurityException is caught and "" is returned.
	 */
	public static String getIMEI(){
		String deviceId = "";
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (!PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,
						Manifest.permission.READ_PHONE_STATE)){ // 安卓8.0(含) 以上若没有电话读取权限，就拿不到IMEI了
					return "";
				}
			}

			TelephonyManager tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
			{
				deviceId = tm.getDeviceId();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceId;
	}


	/**
	 * Cache used by getChannelID; "" means the channel has not been resolved yet.
	 */
	private static String _appChannel="";

	/**
	 * Filled asynchronously by the DeviceID callback in getOAID; it keeps "" if the callback
	 * delivers null or reports an error.
	 */
	private static String _oaidV2="";

	/**
	 * Starting the asynchronous request early gives the callback time to fill _oaidV2 before later
	 * getOAID calls read it.
	 */
	public static void firstRequestOAID() {
		getOAID();
	}

	/**
	 * Returns the value cached at the moment of the call, so the first call usually gets "". Each
	 * call issues another request until a callback, success or error, sets _hasGotOaidV2, and
	 * after that no further request is made.
	 */
	public static String getOAID(){
		try
		{
			if (New_OAid) {
				if (!_hasGotOaidV2) {
					DeviceID.getOAID(sApplicationContext, new IGetter() {
						@Override
						public void onOAIDGetComplete(String s) {
							if (s != null){
								_oaidV2 = s;
							}
							_hasGotOaidV2 = true;
						}

						@Override
						public void onOAIDGetError(Exception e) {
							_hasGotOaidV2 = true;
						}
					});
				}
				return _oaidV2;
			}
			else if (ProjectConfig.oaidHelper != null){
				return ProjectConfig.oaidHelper.getOAID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	private static boolean _hasGotOaidV2 = false;


	/**
	 * The result is captured only if the callback runs before the method returns; otherwise "" is
	 * returned. A null value is appended as the text "null".
	 */
	public static String getAAID(){
		try {
			if (New_OAid) {
				StringBuilder sb = new StringBuilder();
				DeviceID.getOAID(sApplicationContext, new IGetter() {
					@Override
					public void onOAIDGetComplete(String s) {
						sb.append("").append(s);
					}

					@Override
					public void onOAIDGetError(Exception e) {
					}
				});
				return sb.toString();
			}
			else if (ProjectConfig.oaidHelper != null){
				return ProjectConfig.oaidHelper.getAAID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * A null or one specific fixed value is rejected and "" is returned; a rejected value is not
	 * cached, because AndroidID stays set only when non-empty.
	 */
	public static String getAndroidID(){
		try {
			if(TextUtils.isEmpty(AndroidID))
				AndroidID = android.provider.Settings.Secure.getString(sApplicationContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			if(AndroidID != null && !AndroidID.equals("9774d56d682e549c")){
				return AndroidID;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Returns 0 when there is no Activity or the check throws. Since PERMISSION_GRANTED is 0,
	 * callers comparing against it read those cases as granted.
	 */
	public static int checkHasPermission(String permissionName) {
		try {
			Activity appActivity = getCocosAppActivity();
			if (appActivity == null) return 0;
			return ContextCompat.checkSelfPermission(appActivity, permissionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Returns true when there is no Activity or the check throws, and false only when the platform
	 * reports the permission as denied.
	 */
	public static boolean checkHasPermissionBool(String permName){
		try {
			Activity appActivity = getCocosAppActivity();
			if (appActivity == null) return true;
			int result = ContextCompat.checkSelfPermission(appActivity, permName);
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	//权限设置界面
	public static void startPhoneSetting(String what){
		// what is an Intent action, such as a Settings action string; a failure to resolve or
		// start it is caught and printed.
		Activity appActivity = getCocosAppActivity();
		if (appActivity == null) return;
		try{
			appActivity.startActivity(new Intent(what));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    //app详情页面
    public static void gotoAppDetailSetting() {
        // If the details screen cannot be started, it falls back to the list of all applications,
        // whose own failure is ignored.
        Activity appActivity = getCocosAppActivity();
        if (appActivity == null) return;
        try {
			Intent localIntent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			localIntent.setData(Uri.fromParts("package",
					appActivity.getPackageName(), null));
			appActivity.startActivity(localIntent);
        } catch (Exception e) {
			gotoInstalledAppList();
        }
    }

	private static void gotoInstalledAppList(){
		Activity appActivity = getCocosAppActivity();
		if (appActivity == null) return;
		try{
			appActivity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Created lazily and reused, so the crop size set by the latest choosePhoto or
	 * takePhotoByCamera call is the one that applies.
	 */
	public static BGAPhotoHelper getBGAPhotoHelper() {
		if (mBgaHelper == null) {
			String appTempPicDir = getApplicationContext().getCacheDir().getAbsolutePath();
			File takePhotoDir = new File(appTempPicDir, "BGAPhotoPickerTakePhoto");

			mBgaHelper = new BGAPhotoHelper(takePhotoDir);
		}
		return mBgaHelper;
	}

	/**
	 * The version check means API 24 and above; the flags grant the receiving app temporary read
	 * and write access to the URI.
	 */
	public static Intent getChooseSystemGalleryIntent() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

		//添加这一句表示对目标应用临时授权该Uri所代表的文件  
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

		return pickIntent;
	}

	/**
	 * The picked image arrives in the Activity's onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
	 * A null Activity throws inside the try, and the exception is printed and reported.
	 */
	public static void choosePhoto(int width, int height) {
		try {
			Activity appActivity = getCocosAppActivity();
			BGAPhotoHelper bgaHelper = getBGAPhotoHelper();
			bgaHelper.setCropImageWidthHeight(width, height);

			appActivity.startActivityForResult(getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			reportError(e);
		}
	}

	/**
	 * PermissionUtil returns the permissions still missing, so a null or empty list means every
	 * permission is granted; it returns false without an Activity.
	 */
	public static boolean checkHasPermission(String[] permissions) {
		if (mActivity == null)return false;

		List<String> permissionsLackList = PermissionUtil.getInstance().checkSelfPermission(mActivity,permissions);

		return permissionsLackList == null || permissionsLackList.size() <= 0;
	}

	/**
	 * If the camera permission is missing, it requests it with code 1 and returns without opening
	 * the camera; the caller must invoke it again after the grant.
	 */
	public static void takePhotoByCamera(int width, int height) {
		if (mActivity == null)return;
		try {
			BGAPhotoHelper bgaHelper = getBGAPhotoHelper();
			bgaHelper.setCropImageWidthHeight(width, height);
			String[] PERMISSIONS = {Manifest.permission.CAMERA};
			if(!checkHasPermission(PERMISSIONS)){
				int REQUEST_EXTERNAL_STORAGE = 1;
				ActivityCompat.requestPermissions(mActivity,PERMISSIONS,REQUEST_EXTERNAL_STORAGE);
				return;
			}
			if (mActivity != null) {
				try {
					mActivity.startActivityForResult(bgaHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reportError(e);
		}
	}


	//申请权限
	public static boolean requestApplyPermission(String permName){
        // Below Android M permissions are granted at install, so true is returned at once.
        // Otherwise true means only that the request was issued; the outcome goes to the
        // Activity's onRequestPermissionsResult with code 1.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            return true;
        }
		Activity appActivity = getCocosAppActivity();
		if (appActivity == null) return false;
		String[] PERMISSIONS = {permName};
		int REQUEST_EXTERNAL_STORAGE = 1;
		ActivityCompat.requestPermissions(appActivity,PERMISSIONS,REQUEST_EXTERNAL_STORAGE);
		return true;
	}

	/**
	 * permName holds names separated by semicolons; for example "A;B" requests A and B in one
	 * dialog.
	 */
	public static boolean requestApplyPermissionMulti(String permName){
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            return true;
        }

		String[] permissions = permName.split(";");
		Activity appActivity = getCocosAppActivity();
		if (appActivity == null) return false;

		int REQUEST_EXTERNAL_STORAGE = 1;
		ActivityCompat.requestPermissions(appActivity, permissions, REQUEST_EXTERNAL_STORAGE);
		return true;
	}

	/**
	 * Guarantees an id of at least 8 characters. It tries getDeviceID, then the stored "tempUUID"
	 * value, and last "ab" plus the current milliseconds, which differs on each call.
	 */
	public static String getSafeDeviceid()  {
		try {
			String deviceID = getDeviceID();
			if (deviceID.length() < 8) {
				deviceID = Cocos2dxHelper.getStringForKey("tempUUID", "");
			}

			if (deviceID.length() < 8) {
				return "ab" + System.currentTimeMillis();
			} else {
				return deviceID;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "ab" + System.currentTimeMillis();
		}
	}

	/**
	 * Draws from a 62-character alphabet; a length of zero or less returns "".
	 */
	public static String getRandomString(int length){ //length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Fallback order is the in-memory saved id, the telephony id (when permitted), the Android ID,
	 * the MAC address, the stored "self_deviceid", and finally a generated id. The result is saved
	 * in memory so later calls return it directly.
	 */
	public static String getDeviceID(){
		String uid = null;
		String st = getSavedDeviceID();
		if ((st != null) && (!st.equals(""))) {
			return st;
		}

		try {
			TelephonyManager tm = (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && PermissionUtil.getInstance().checkSelfPermission(sApplicationContext,
					Manifest.permission.READ_PHONE_STATE)) {
				uid = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (uid == null || uid.equals("") || uid.equals("unknown")) {
				uid = getAndroidID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        try {
            if (uid == null || uid.equals("")) {
                // As written, getMacAddress returns "", so this step leaves uid empty and the
                // AppConfig lookup below decides.
                uid = getMacAddress();
                if (uid != null && uid.equals("02:00:00:00:00:00")) {
                    uid = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		try {
			if (uid == null || uid.equals("")) {
				uid = AppConfig.getAppConfig(sApplicationContext).get("self_deviceid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uid == null || uid.equals("") || uid.equals("unknown")) {
			// The generated id is "zyu" plus 14 random characters, 17 in all. Storing it in
			// AppConfig lets the lookup above return the same id after a restart.
			uid = "zyu" + getRandomString(14);
			try {
				AppConfig.getAppConfig(sApplicationContext).set("self_deviceid", uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (uid != null && !uid.equals("")) {
			saveDeviceID(uid);
		}
		
		return uid;
	}

	/**
	 * Closing the PrintWriter in finally releases it even if printStackTrace throws.
	 */
	private static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		try {
			throwable.printStackTrace(printWriter);
			return writer.toString();
		} finally {
			printWriter.close();
		}
	}

	/**
	 * Stored id is sent as roleId in analytics logs and as uid in error reports.
	 */
	public static void setUid(String uid){
		sUid = uid;
	}

	/**
	 * Splits the exception into its toString text and full stack trace and passes both to
	 * reportError(String, String); a failure while reporting is only printed.
	 */
	public static void reportError(Exception e) {
		if (e == null) return;
		try {
			String reason = e.toString();
			String stackTrace = getStackTrace(e);
			reportError(reason, stackTrace);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The request runs on its own thread so the caller is never blocked; the body is only printed.
	 */
	public static void getMyIP(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						.url( "http://ip.taobao.com/service/getIpInfo.php?ip=myip" ) //请求的url
						.build();
				try (Response response = client.newCall(request).execute()) {
					System.out.println("the http ret is " + response.body().string());
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Synchronous; on the Android main thread OkHttp's call throws NetworkOnMainThreadException,
	 * which is caught, and "" is returned.
	 */
	public static String httpGet(String url){
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url( url ) //请求的url
				.build();
		try (Response response = client.newCall(request).execute()) {
			String body = response.body().string();
			System.out.println("the http ret is " + body);
			return body;
		}catch (Exception e){
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Synchronous and builds a new client per call; null params post an empty form, and the
	 * response is printed and discarded.
	 */
	public static void httpPost(String url, HashMap<String, String> params){
		OkHttpClient client = new OkHttpClient();

		FormBody.Builder formBuilder = new FormBody.Builder();
		if (params != null){
			for ( String key : params.keySet() ) {
				formBuilder.add(key, params.get(key));
			}
		}

		FormBody formBody = formBuilder.build();

		Request request = new Request.Builder()
				.post(formBody)
				.url( url ) //请求的url
				.build();

		try (Response response = client.newCall(request).execute()) {
			System.out.println(response.body().string());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Acts only if errors were reported in this run. It resets the counter before posting one
	 * notice on a background thread, so that notice's own reportError call raises the count back
	 * to 1.
	 */
	public static void successEnterCocosReport(){
		final int oldReportCount = curErrorReportCount;
		if (oldReportCount == 0)return;
		curErrorReportCount=0;

		Thread thd = new Thread(new Runnable() {
			@Override
			public void run() {
				String reason = " just notice succeed after "+oldReportCount+"  updateFlag " + ProjectConfig.HOT_UPDATE_ERROR_FLAG;
				String stackTrace = "";
				reportError(reason,stackTrace);
			}
		});

		thd.start();
	}

	/**
	 * Matches substrings of the lower-cased brand, so any brand containing one of the three
	 * fragments counts.
	 */
	public static boolean isHuaWeiDevice(){
		final String  brand = Build.BRAND.toLowerCase();
		if (brand.contains("oce")
				|| brand.contains("huawei")
				|| brand.contains("honor")) {
			return true;
		}
		return false;
	}


	/**
	 * Defaults isInstall to true, so device identifiers are added to every report sent this way.
	 */
	public static void reportBiLog(JSONObject param){
		SystemUtils.reportBiLog(param,true);
	}


	/**
	 * Empty or null subType and extra are left out of the JSON. The post runs on a new thread, so
	 * this returns before the request completes.
	 */
	public static void reportBiLog(String type,String subType,String extra){
		JSONObject param;
		try {
			param = new JSONObject();
			param.put("type",type);
			if(subType!=null&&!subType.equals(""))
				param.put("sub_type",subType);
			if( extra!=null && !extra.equals("") )
				param.put("extra",extra);
			Thread thread = new Thread(() -> SystemUtils.reportBiLog(param));
			thread.start();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void reportBiLog(String type,String subType){
		SystemUtils.reportBiLog(type,subType,"");
	}

	/**
	 * Built once, by the first report with isInstall false, from channel, version, model and
	 * brand, and attached as randFlag to every later report.
	 */
	public static String srandUniqueStrFlag;
	/**
	 * Adds device, OS and app fields to param in place and posts it synchronously, so callers must
	 * stay off the main thread. With isInstall true it also adds the device id, IMEI and Android
	 * ID.
	 */
	public static void reportBiLog(JSONObject param,Boolean isInstall){
		if(param==null)
			return;

		// Install reports never set the flag, so they carry randFlag only if a non-install report
		// ran first.
		if(srandUniqueStrFlag==null && !isInstall){//只是为了 标志哪些日志是同一批上报的
			try {
				srandUniqueStrFlag = SystemUtils.getChannelID() + "-" + SystemUtils.getAppVersion() + "-" + android.os.Build.MODEL.trim()  + android.os.Build.BRAND.trim();
			}
			catch (Exception e){
				srandUniqueStrFlag = SystemUtils.getRandomString(10);
			}
		}

		try{
			String channel = SystemUtils.getChannelID();
			String deviceID = channel;
			if (isInstall) {
				deviceID = SystemUtils.getDeviceID();
				param.put("deviceId", deviceID);
				param.put("deviceID", deviceID);
				param.put("imei", SystemUtils.getIMEI());
				param.put("androidId", SystemUtils.getAndroidID());
			}
			param.put("abi",SystemUtils.getABI());
			param.put("osVerion",android.os.Build.VERSION.RELEASE);
			param.put("appChannel",channel);
			param.put("phoneModel",android.os.Build.MODEL);
			param.put("phoneBrand",android.os.Build.BRAND);
			param.put("phoneOs","android");
			param.put("appVersion",SystemUtils.getAppVersion());

			if (!TextUtils.isEmpty(sUid)){
				param.put("roleId", sUid);
			}
			if(srandUniqueStrFlag!=null){
				param.put("randFlag",srandUniqueStrFlag);
			}
			Date date= new Date();

			// Formatted with the device's default locale and time zone to second precision, unlike
			// TIME_FORMATTER's milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String ret = sdf.format(date);
			param.put("logTime",ret);

		}
		catch (Exception e){
			e.printStackTrace();
		}

		boolean isProduct = ProjectConfig.isProduct;

		try {
			JSONObject paramRoot = new JSONObject();
			paramRoot.put("appId", "YOUR_APP_ID");
			paramRoot.put("content", param.toString());
			// Analytics reports use 1 for production and 3 otherwise, while reportError sends the
			// strings "0" and "2".
			paramRoot.put("env",isProduct ? 1 : 3);

			HashMap<String, String> map = new HashMap<>();
			map.put("data", paramRoot.toString());

			String url = ProjectConfig.REPORT_LOG_URL;
			SystemUtils.httpPost(url, map);

		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/**
	 * The GameAgent post always happens, even past the cap. The HTTP report and the analytics log
	 * below are sent only while under the cap, and both run synchronously on the calling thread.
	 */
	public static void reportError(String reason, String stackTrace) {
		try {
			GameAgent.setGameType(1);
			GameAgent.postException(6, "", reason, stackTrace, false);
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// After 10 reports only the GameAgent post runs, until successEnterCocosReport resets the
		// count.
		if (curErrorReportCount >= maxErrorReportCount)return;
		curErrorReportCount++;

		boolean isProduct = ProjectConfig.isProduct;
		String channel = getChannelID();
		String uid = sUid;
		String phoneModel = android.os.Build.MODEL+android.os.Build.BRAND;
		String deviceId =  getDeviceID();

		try {
			JSONObject param = new JSONObject();
			param.put("appId", "YOUR_APP_ID");
			// Everything goes into one content string, with the running count, channel, device id,
			// model, uid, reason and stack trace.
			param.put("content", "java error report errorCount" + curErrorReportCount + " channel:" + channel + "deviceid:" + deviceId + " phone" + phoneModel + " uid: " + uid + " reason: " + reason + stackTrace);
			param.put("env",isProduct ? "0" : "2");

			HashMap<String, String> map = new HashMap<>();
			map.put("data", param.toString());

			String url = ProjectConfig.REPORT_LOG_URL;
			SystemUtils.httpPost(url, map);

		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		try {
			JSONObject param = new JSONObject();
			param.put("type","java_error");
			param.put("curErrorReportCount",curErrorReportCount);
			param.put("error",reason);
			// The single-argument overload sets isInstall to true, so each error log also carries
			// the device identifiers.
			SystemUtils.reportBiLog(param);
		} catch (Exception e) {

		}

	}

	/**
	 * Because checkHasPermission returns 0 when there is no Activity, this reports true in that
	 * case.
	 */
	public static boolean hasWriteExternalPermission(){
		return checkHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Kept only in memory, so it is lost when the process ends; getDeviceID rebuilds it from its
	 * sources on the next launch.
	 */
	public static void saveDeviceID(String deviceID) {
		try {
			s_savedDeviceId = deviceID;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String s_savedDeviceId;

	/**
	 * Returns null until saveDeviceID has run in this process.
	 */
	public static String getSavedDeviceID() {
		try {
			if (s_savedDeviceId != null) {
				return s_savedDeviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	    return null;
	}

	public static void goToMarket() {
		goToOtherAppMarket(getPackageName());
	}

	/**
	 * Tries the market scheme first and the web page only if no app handles it; if neither
	 * resolves, nothing happens. FLAG_ACTIVITY_NEW_TASK is required to start an Activity from the
	 * application context.
	 */
	public static void goToOtherAppMarket(String packageName){

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		if (intent.resolveActivity(sApplicationContext.getPackageManager()) != null) {
			sApplicationContext.startActivity(intent);
		}else {
			intent.setData(Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + packageName));
			if (intent.resolveActivity(sApplicationContext.getPackageManager()) != null) {
				sApplicationContext.startActivity(intent);
			}
		}
	}


	/**
	 * pkg must be a complete URI string; a failure to resolve or start it is caught, printed and
	 * reported.
	 */
	public static void goToOtherAppByScheme(String pkg) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pkg));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sApplicationContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			reportError(e);
		}

	}

	/**
	 * Counts the device as rooted when ro.secure is exactly "0" or any listed su path exists; an
	 * exception yields false.
	 */
	public static boolean isRoot() {

        try {
			if (getroSecureProp() == 0) {
				return true;
			}

			return isSUExist();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isSUExist() {
		String[] paths = new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
		int count = paths.length;

		for(int i = 0; i < count; ++i) {
			String path = paths[i];
			if ((new File(path)).exists()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 only for the exact value "0"; a missing property or any other value gives 1.
	 */
	private static int getroSecureProp() {
		String roSecureObj = CommandUtil.getSingleInstance().getProperty("ro.secure");
		return roSecureObj != null && "0".equals(roSecureObj) ? 0 : 1;
	}


	/**
	 * From Lollipop the first entry of SUPPORTED_ABIS is used, which the platform lists in order
	 * of preference.
	 */
	public static String getABI() {
    	String abi = "";
		try {

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				return Build.SUPPORTED_ABIS[0];
			} else {
				return Build.CPU_ABI;
			}
		} catch (Exception e){
    		e.printStackTrace();
		}
		return abi;
	}

	/**
	 * Always returns an empty string, so the MAC step in getDeviceID never supplies an id.
	 */
	public static String getMacAddress(){
		return "";
	}

	/**
	 * Rewrites only URLs that contain the given page path, and only when isVivoChannel is true;
	 * every other URL is returned unchanged.
	 */
	public static String changeVivoPrivateUrl(String originUrl){
		if (!isVivoChannel()){
			return originUrl;
		}

		if (originUrl.indexOf("zhiyin_share_html/2_zhiyin_private.html") != -1){
			return "https://webshow.example/share_html/2_private_vivo.html";
		}else{
			return originUrl;
		}
	}


	/**
	 * Either coarse or fine location is enough; both checks return false without an Activity.
	 */
	public static boolean checkHasLocationPermission(){
		String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};
		if(checkHasPermission(PERMISSIONS)){//模糊定位
			return true;
		}
		String[] PERMISSIONS2 = {Manifest.permission.ACCESS_FINE_LOCATION};//精确定位
		if(checkHasPermission(PERMISSIONS2)){
			return true;
		}
		return false;
	}

	/**
	 * Compares the full channel id with "12" rather than mapping it through getAppBigChannel, so
	 * sub-channel ids do not match.
	 */
	public static boolean isVivoChannel(){
		String channel = getChannelID();
		if (channel == null) return false;
		if (channel.equals("12")){
			return true;
		}
		return false;
	}

	/**
	 * Queries the provider with the package name as the selection argument and reads the JSON in
	 * column 4; its "channel" field is saved under "sub_channel" and returned. It returns null
	 * when there is no row, too few columns, an empty value or invalid JSON. Exceptions from the
	 * query propagate to __getChannelID.
	 */
	@SuppressLint("LongLogTag")
	private static String getHuaweiSubChannelFromAppMarket(String gameId) {

		String shopInfo = null;

		Uri uri = Uri.parse(PROVIDER_URI);
		ContentResolver resolver = getApplicationContext().getContentResolver();

		String[] selectionArgs = new String[] {gameId};

		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, null, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {

				if (cursor.getColumnCount() > INDEX_TRACKID) {
					shopInfo = cursor.getString(INDEX_TRACKID);
				} else {
					Log.e("OAIDHelper", "appgallery not support");
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if(!TextUtils.isEmpty(shopInfo)){
			try {
				JSONObject shopInfoJson = new JSONObject(shopInfo);
				String subChannel = shopInfoJson.getString("channel");

				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("channel", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("sub_channel", subChannel);
				editor.apply();
				Log.i("dev====1111====", subChannel);

				JSONObject param = new JSONObject();
				param.put("type","huawei_shop");
				param.put("trackId",shopInfo);
				huaweiFenbaoTrackId = shopInfo;

				// The analytics post runs on its own thread with isInstall false, so the channel
				// lookup is not delayed by the network request.
				Thread thread = new Thread(() -> SystemUtils.reportBiLog(param,false) );
				thread.start();
				return subChannel;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return null;
	}

	/**
	 * Gives the same result as isHuaweiChannel.
	 */
	public static boolean isNeedReportHuaweiAnalyze(){
		if(!isHuaweiChannel()){
			return false;
		}

		return true;
	}

    /**
     * Parses characters 1 to 3 as an integer, which drops leading zeros. Example: "10040001"
     * yields "004", which becomes 4 and then "4"; non-digits throw NumberFormatException.
     */
    private static String getAppBigChannelV2(String realChannelId){
		String head = realChannelId.substring(1,3+1);
		int result = Integer.parseInt(head);
		return result +"";
	}

	/**
	 * Ids of exactly 8 characters use getAppBigChannelV2. Otherwise ids of 10000 and above are
	 * divided by 10000 and results of 100 and above by 100. Examples: "1234567" gives 123 and then
	 * 1; "1205" gives 12; "7" stays "7".
	 */
	public static String getAppBigChannel(String realChannelId){
		if (realChannelId.length() == 8) return getAppBigChannelV2(realChannelId);

		int input = Integer.parseInt(realChannelId);
		if (input >= 10000) { // 小渠道的情况
			input /= 10000;
		}


		if (input >= 100) { // 渠道超过3位时（大渠道和小渠道）
			input /= 100;
		}

		return input +"";
	}

    /**
     * Returns "" when the key is missing or reading the preferences throws.
     */
    public static String getPreferenceString(Context act,String xmlPath,String key){
	    try {
            return act.getSharedPreferences(xmlPath, Context.MODE_PRIVATE).getString(key, "");
        }
       catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

	/**
	 * TIRAMISU is API level 33.
	 */
	public static boolean checkAboveAndroid13(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return true;
		}
		return false;
	}

	/**
	 * Request codes to match in the Activity's onActivityResult; permission requests in this class
	 * use code 1 instead.
	 */
	public static final int REQUEST_CODE_CHOOSE_PHOTO = 991;
	public static final int REQUEST_CODE_TAKE_PHOTO = 992;
	public static final int REQUEST_CODE_CROP = 993;
	public static void getInstallAppList(){

    }

}
