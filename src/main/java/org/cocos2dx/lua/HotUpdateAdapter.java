/*
 * Runs the app's startup update sequence, first for the whole APK and then for zipped hot-update
 * resources. start stores the search folder, version file name, project name, server URL and
 * delegate, then fetches a JSON manifest. The manifest either leads to a forced APK download or to
 * startHotUpdate. startHotUpdate may first unpack the bundled first package, then posts the local
 * version to the server and picks a CDN or direct URL. The zip is downloaded into the search
 * folder, extracted there, and the remote version is written to the version file. Progress,
 * failure and finish are reported through HotUpdateDelegate, and the instance fields carry state
 * between these asynchronous callbacks.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.utils.ALog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.cd.eate.ktv.R;
import com.common.FileUtil;
import com.example.download_lib.DownCallBack;
import com.example.download_lib.DownloadFile;
import com.example.download_lib.Utility;
import com.phoneAuth.PhoneAuthUtil;
import com.ui.ConfirmDialog;
import com.utils.OAIDHelper;
import com.utils.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.exception.ZipException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance holds all update state, so every callback below reads and writes the
 * same fields.
 */
public class HotUpdateAdapter {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static HotUpdateAdapter _instance = null;
    /**
     * Receives progress, failure and finish events; several paths call it without a null check, so
     * start must supply it before any request runs.
     */
    private HotUpdateDelegate _delegate = null;
    /**
     * Set to 0 when the version file is missing or unreadable, 1 after a hot update is extracted,
     * and 2 when the server reports no update; read through getLocalStatus.
     */
    private int _localStatus = 0; //在准备状态
    private String _curUrl;
    private String _searchaPath;
    private String _versionFileName;
    private String _projectName;//项目名称
    private String _localVersion;
    /**
     * Taken from the server's update response and written to the version file once extraction
     * succeeds.
     */
    private String _remoteVersion;//当前最新线上版本
    /**
     * The "size" value from the update response, passed to the resumable downloader as the
     * expected total.
     */
    private long _updateZipTotalSize = 0;




    /**
     * True from the moment an APK download is launched until it succeeds or the user cancels the
     * install dialog; repeated manifest passes check it so they don't start a second download.
     */
    private boolean _isStartDownloadApk = false;

    /**
     * Guards both zip download paths against running twice; it is cleared on failure or after
     * extraction finishes.
     */
    private boolean _isStartDowningZip = false;

    /**
     * The first CDN check skips probing and uses the CDN URL directly; only later checks send a
     * probe request.
     */
    private boolean _isFirstCheckCdn = true;

    private HotUpdateAdapter() {

    }

    /**
     * Builds the instance on first use; start must be called before the update flow so the paths
     * and delegate are set.
     */
    public static HotUpdateAdapter getInstance() {
        if (_instance == null) {
            _instance = new HotUpdateAdapter();
        }
        return _instance;
    }

   private String getDownloadApkDir() {
        return SystemUtils.getChannelCacheDir();
   }

    /**
     * The APK path is the channel cache directory followed by a string resource formatted with the
     * package name, so it changes only when the resource or the package changes.
     */
    private String getDownloadApkPath() {
        Context ctx = SystemUtils.getApplicationContext();
        return getDownloadApkDir() + ctx.getString(R.string.versionchecklib_download_apkname, ctx.getPackageName());
    }


    /**
     * Returns true only when a matching downloaded APK already exists and the install dialog was
     * queued on the UI thread. Either button re-requests the manifest, so the version check runs
     * again after the user chooses.
     */
    public boolean tryInstallLocalApk(String apkUrl, long curAppVersion ) {
        SystemUtils.getApplicationContext();
        final UIData uiData = UIData.create();

       DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly( uiData);
        String apkPath = getDownloadApkPath();
        // The threshold is the manifest's newest versionCode, so an older leftover APK fails the
        // check and gets downloaded again.
        if(checkAPKIsExists(SystemUtils.getApplicationContext(), apkPath, (int)curAppVersion)) {
            try {
                // The dialog can't be cancelled, so the user must pick install or cancel.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainLunchActivity.s_MainLunchActivity,R.style.AlertDialogCustom)
                        .setTitle("升级应用提示").setCancelable(false)
                        .setMessage("新版本已经下载完成,点击立即安装")
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the installer is launched the manifest is fetched again;
                                // if the install did not complete, the check repeats from the
                                // start.
                                com.allenliu.versionchecklib.utils.AppUtils.installApk(SystemUtils.getApplicationContext(), new File(apkPath));
                                requestApkUpdateInfo(ProjectConfig.UPDATE_APK_MANIFEST_URL);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Deleting the APK and clearing the flag makes the next
                                    // manifest pass download a fresh copy instead of offering the
                                    // same file again.
                                    new File(apkPath).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                _isStartDownloadApk = false;
                                requestApkUpdateInfo(ProjectConfig.UPDATE_APK_MANIFEST_URL);
                            }
                        });
                // show must run on the UI thread because this method is reached from an OkHttp
                // callback thread.
                MainLunchActivity.s_MainLunchActivity.runOnUiThread(alert::show);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return  false;
            }

        }

        return false;
    }

    /**
     * Starts a forced APK update. A background thread first unpacks the bundled resources if they
     * are newer than the hot folder. Then an already-downloaded APK is offered for install, and
     * otherwise a download dialog is opened. Cancelling the download closes the app.
     */
    public void startForceDownloadApk(String apkUrl, long curAppVersion) {
        // Reads the hot folder's version and passes it to checkNeedMoveResourceToHotDir, which
        // extracts the bundled package when its version is higher.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localVesion = getLocalVersoin();
                checkNeedMoveResourceToHotDir(localVesion);
            }
        }).start();

        // If an install dialog was shown, nothing is downloaded; exceptions from that attempt are
        // ignored and the download path continues.
        try {
            //已经下载成功,尝试安装
            if (tryInstallLocalApk(apkUrl, curAppVersion)) return;
        } catch (Exception e) {

        }

        // Stops a second download while one is running; the flag is set only after executeMission
        // below.
        if (_isStartDownloadApk) return;
        final UIData uiData = UIData.create();

        uiData.setTitle("检测到版本更新");
        // The message from the server manifest, when not empty, replaces the default text that
        // warns cancelling quits the game.
        if(!ProjectConfig.APK_UPDATE_MSG.equals("")) {
            uiData.setContent(ProjectConfig.APK_UPDATE_MSG);
        } else {
            uiData.setContent("点击确认将开始下载更新App,取消将退出游戏");
        }

        uiData.setDownloadUrl(apkUrl);

      DownloadBuilder builder = AllenVersionChecker
               .getInstance()
               .downloadOnly( uiData);

       // No notification, and the file is always downloaded again even if one is present, into the
       // channel cache directory used by getDownloadApkPath.
       builder.setShowNotification(false);
       builder.setForceRedownload(true);
       String path = getDownloadApkDir();
        builder.setDownloadAPKPath(path);


        builder.setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadSuccess(File file) {
                // Re-requesting the manifest sends the flow back through startForceDownloadApk,
                // where tryInstallLocalApk can offer the new file for install.
                _isStartDownloadApk = false;
                requestApkUpdateInfo(ProjectConfig.UPDATE_APK_MANIFEST_URL);
            }

            @Override
            public void onDownloadFail() {

            }
        });
         // Cancelling a forced update always ends the process; the only choice left is whether the
         // app store is opened first.
         builder.setOnCancelListener(new OnCancelListener() {
           @Override
          public void onCancel() {
                // COULD_GO_TO_APP_MARKET can be overridden by the manifest before this listener
                // runs.
                if (ProjectConfig.COULD_GO_TO_APP_MARKET) {
                   //如果允许跳转到应用商店,允许用户跳转到应用商店
                   ConfirmDialog confirmDialog = new ConfirmDialog(MainLunchActivity.s_MainLunchActivity);

                   confirmDialog.setTitleText("温馨提醒");
                   confirmDialog.setMessageText("新包已经上传到应用商店,您也可以通过跳转到应用商店进行升级");
                   confirmDialog.setSureButtonText("前往应用商店更新");
                   confirmDialog.setCancelButtonText("继续退出");

                   // Opens the market, then finishes the activity and exits the process so the old
                   // version cannot keep running.
                   confirmDialog.setSureListener(view ->{
                      SystemUtils.goToMarket();
                       MainLunchActivity.s_MainLunchActivity.finish();
                       System.exit(0);
                   });
                   confirmDialog.setCancelListener(view -> {
                       Log.v("HotUpdate", "you just click upgrade ");
                       MainLunchActivity.s_MainLunchActivity.finish();
                       System.exit(0);
                   });
                   confirmDialog.show();

               } else {
                   //不允许跳转
                   MainLunchActivity.s_MainLunchActivity.finish();
                   System.exit(0);
               }

          }
       });
        // The flag is set after the download is launched; an exception thrown by executeMission
        // leaves it false.
        builder.executeMission(SystemUtils.getApplicationContext());
        _isStartDownloadApk = true;

    }

    /**
     * Returns true only for an existing archive of this app whose versionCode differs from the
     * installed one and is at least needVerson. For example, with 10 installed and 12 required, an
     * archive at 12 returns true and one at 11 returns false. A missing file, a parse error or
     * another package returns false.
     */
    public static boolean checkAPKIsExists(Context context, String pathName , Integer needVerson) {
        File file = new File(pathName);
        boolean result = file.exists();
        if (result) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pathName, PackageManager
                        .GET_ACTIVITIES);
                ALog.e("本地安装包版本号："+info.versionCode+"\n" +
                        " 当前app版本号：" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                // Compared without case so a differently cased package name still matches.
                if (context.getPackageName().equalsIgnoreCase(info.packageName)) {
                    // An archive with the same versionCode as the installed app would install
                    // nothing new, so it is reported as absent.
                    if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode == info.versionCode) {
                        return false;
                    } else {
                        //当本地的安装包版本号小于需要安装的安装包版本号，需要重新下载安装包；
                        if (needVerson != null && info.versionCode < needVerson) {
                            // A null needVerson skips this minimum, so any different version
                            // counts.
                            result = false;
                        } else {
                            result = true;
                        }

                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                // Any failure here, such as getPackageArchiveInfo returning null for an unparsable
                // file, is treated as no usable APK.
                result = false;
            }
        }
        return result;
    }

    /**
     * 对比版本号
     */
    private static int compareVersion(String version1, String version2) {
        // Returns -1, 0 or 1. Missing trailing parts count as 0, so "1.2" equals "1.2.0" and "1.2"
        // < "1.2.1". A part that is not a number throws NumberFormatException.
        String v1 = version1.trim();
        String v2 = version2.trim();

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");

        int v1Size = version1Array.length;
        int v2Size = version2Array.length;
        int maxVersionLen = v1Size > v2Size ? v1Size : v2Size;
        // Compares numerically, not as text, so "1.10" is greater than "1.9" because 10 > 9 at
        // index 1.
        for (int i = 0; i < maxVersionLen; i++) {
            int v1Value = 0;
            if (version1Array.length > i) {
                v1Value = Integer.parseInt(version1Array[i]);
            }

            int v2Value = 0;
            if (version2Array.length > i) {
                v2Value = Integer.parseInt(version2Array[i]);
            }
            if (v1Value < v2Value) {
                return -1;
            } else if (v1Value > v2Value) {
                return 1;
            }
        }

        return 0;
    }


    /**
     * Extracts the bundled first package from assets into the search folder when the given version
     * is lower than the version file bundled in assets, then records that bundled version. For
     * example, a hot folder at "1.0.3" and a bundled "1.0.5" compare to -1, so the bundle is
     * extracted. All exceptions are printed and swallowed.
     */
    public void checkNeedMoveResourceToHotDir(String remoteMaxVersion) {
        try {
            if(ProjectConfig.use_test_hot){
                return;
            }
            String localMinVersion = readVersionFileFromLocal();

            // A bundled version of "0" means no version asset or an empty one, so there is nothing
            // to compare against and nothing is extracted.
            if(localMinVersion.trim().equals("0") || localMinVersion.trim().equals("")) return;

            // AssetManager.open throws if the asset is missing; that lands in the catch below
            // rather than in the null check.
            InputStream is = SystemUtils.getApplicationContext().getAssets().open(ProjectConfig.FIRST_PACKAGE_NAME);
            if (is == null) return;

            // The parameter is the hot folder's current version; only a strictly older one
            // triggers extraction, so equal versions keep the hot folder untouched.
            boolean need = compareVersion(remoteMaxVersion, localMinVersion) < 0 ? true : false;
            if (need) {
                ZipInputStream inZip = new ZipInputStream(is);
                android.util.Log.v("HotUpdateAdapter", "start unzip file " + ProjectConfig.FIRST_PACKAGE_NAME);
                extractZipStream(inZip);
                android.util.Log.v("HotUpdateAdapter", "finished unzip file " + ProjectConfig.FIRST_PACKAGE_NAME);

                // Writing the bundled version afterwards makes the next comparison return 0, so
                // the bundle is not extracted again on the next start.
                writeVersionFile(localMinVersion);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only when write access is not yet granted; request code 1 is what the activity's
     * permission callback receives.
     */
    public void handlePermission() {
        int permission = ActivityCompat.checkSelfPermission(MainLunchActivity.s_MainLunchActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //获取权限
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainLunchActivity.s_MainLunchActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            Log.d("TAG", "handlePermission: has aksed");

        }
    }

    /*
    把字节数组写入创建的文件
    */
    private void createFileWithByte(byte[] bytes) {
        // 创建字节输出流对象
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File file ;
        // Writes the bytes to a file named FIRST_PACKAGE_NAME at the external storage root,
        // replacing any existing file; failures are printed and the streams are closed in finally.
        try {
            //拿到sdcard的路径
            File sdCardRoot = Environment.getExternalStorageDirectory();
            //最后根据byte[]创建新文件
            file = new File(sdCardRoot, ProjectConfig.FIRST_PACKAGE_NAME);
            // 创建文件
            if (file.exists()) {
                //先判断文件是否存在 存在 就删除
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            // 创建字节的缓冲输出流对象
            bos = new BufferedOutputStream(fos);
            // 字节数组转换为文件
            bos.write(bytes);
            //刷新缓冲输出流
            bos.flush();
            Log.i("createFile", "数组生成文件 新文件路径" + file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Re-reads the version file on each call, so it reflects the latest write and may include
     * trailing whitespace exactly as stored.
     */
    public  String readCurrentLocalVersion() {
        String searchPath = _searchaPath + "/" + _versionFileName;
        return readVersionFileWithPath(searchPath);
    }

    /**
     * 获取本地版本
     */
    private String getLocalVersoin() {
        // Same lookup as readCurrentLocalVersion; it returns "0" when the file is missing, blank
        // or unreadable.
        String searchPath = _searchaPath + "/" + _versionFileName;
        return readVersionFileWithPath(searchPath);
    }


    /**
     * Returns false on an Android major release below 9, and when the semicolon-separated
     * blacklist holds "all", the device brand or the device model as an exact match. For example,
     * the list "xiaomi; Pixel 5" blocks the model "Pixel 5". RELEASE is cut at the first dot, so
     * "8.1.0" gives 8 and returns false.
     */
    public static boolean checkNeedInitOaidHelper() {
        String mainVersion = android.os.Build.VERSION.RELEASE.split("\\.")[0];

        // A non-numeric release string throws here; initOaidHelper catches it and reports it.
        int versionAndroidCode = Integer.valueOf(mainVersion);

        if (versionAndroidCode < 9){
            android.util.Log.v("initOaidHelper", "check small version " + versionAndroidCode);
            return false;
        }

        String blackList = ProjectConfig.OAID_BLACK_BRAND_LIST;
        String nowBrand = android.os.Build.BRAND;
        String nowModel = android.os.Build.MODEL;

        // An empty list splits into one empty item, which is skipped, so an empty blacklist allows
        // every device.
        String[] blackArray = blackList.split(";");
        for (String item: blackArray) {
            item = item.trim();
            if(item.equals("")) continue;

            if(item.equals("all")) return false;

            if (item.equals(nowBrand)) return false;


            if (item.equals(nowModel)) return  false;
        }

        return true;
    }

    /**
     * Sets up device-ID retrieval once per hot update start. The server flag New_OAid chooses the
     * SystemUtils request path over a new OAIDHelper stored in ProjectConfig. Any exception is
     * reported rather than thrown, so the update flow continues.
     */
    private void initOaidHelper() {
        android.util.Log.v("initOaidHelper", "check ");

        try {
            if(checkNeedInitOaidHelper() == false) {

                return;
            }

            if (SystemUtils.New_OAid){
                SystemUtils.firstRequestOAID();
                return;
            }

            android.util.Log.v("initOaidHelper", "check need init");

            ProjectConfig.oaidHelper = new OAIDHelper();


            ProjectConfig.oaidHelper.getDeviceIds(MainLunchActivity.s_MainLunchActivity);
        } catch (Exception e) {
           SystemUtils.reportError(e);
        }

    }

    /**
     * Reads the hot folder's version, may overwrite the folder with the bundled package, then asks
     * the server whether a newer resource version exists.
     */
    public void startHotUpdate() {

        android.util.Log.v("updateprocess", "startHotUpdate 1");
        initOaidHelper();

        File file = new File(_searchaPath);
        // The folder must exist before downloads and version writes target it.
        if (!file.exists()) file.mkdirs();

        String searchPath = _searchaPath + "/" + _versionFileName;
        this._localVersion = readVersionFileWithPath(searchPath);

        // May replace the folder's contents and version file with the bundled package, which is
        // why the version is read again right after.
        checkNeedMoveResourceToHotDir(_localVersion);
        this._localVersion = readVersionFileWithPath(searchPath);
        // With no recorded version the app has no usable resources, so a failed update should not
        // be skipped.
        if (_localVersion.equals("0")) {
            ProjectConfig.JUMP_UPDATE_WHEN_ERROR = false;
        }

        // Reports the version read after any bundled extraction, so the server compares against
        // what is on disk now.
        requestUpdateInfo(this._curUrl, this._localVersion, this._projectName);
    }

    // 预先请求两个热更地址
    public void speedDNSService() {
        // Responses are discarded; each request runs on its own thread so neither blocks the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemUtils.httpGet(ProjectConfig.HOTUPDATE_URL_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SystemUtils.httpGet(ProjectConfig.HOTUPDATE_URL_2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Entry point; it must run before startHotUpdate because that method builds paths from these
     * fields.
     */
    public  void start( String curUrl, String searchaPath, String versionFileName, String projectName, HotUpdateDelegate delegate) {
        this._curUrl = curUrl;
        this._searchaPath = searchaPath;
        this._versionFileName = versionFileName;
        this._projectName = projectName;

        this._delegate = delegate;


        // The APK manifest is always checked first; its callbacks decide between the APK download
        // and the hot update.
        requestApkUpdateInfo(ProjectConfig.UPDATE_APK_MANIFEST_URL);
    }




    /**
     * Returns the file's raw text, including any trailing newline, or "0" when the file is
     * missing, blank or unreadable. The missing and error cases also reset _localStatus to 0.
     */
    private String readVersionFileWithPath(String searchPath) {

        String version = "0";
        File file = new File(searchPath);
        if (file.exists()) {
            try {
                FileInputStream is = new FileInputStream(file);
                // The buffer is sized from available() and filled with one read, which suits a
                // small local version file.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String s = new String(buffer);
                if (s.trim().equals("")) {
                    version = "0";
                } else {
                    version = s;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                _localStatus = 0;
                return "0";
            } catch (IOException e) {
                e.printStackTrace();
                _localStatus = 0;
                return "0";
            }
        } else {
            _localStatus = 0;
            return "0";
        }
        return version;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            Log.e("", nnfe.getMessage());
        }

        return versionName;
    }

    /**
     * Returns 0 if the package lookup fails, so any positive manifest versionCode then counts as
     * newer.
     */
    public static long getAppVersionCode(Context context) {
        long version_code = 0;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // From Android P, getLongVersionCode includes the major version bits; older releases
            // only have the int versionCode.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version_code = pi.getLongVersionCode();
            } else {
                version_code = pi.versionCode;
            }
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            Log.e("", nnfe.getMessage());
        }

        return version_code;
    }


    /**
     * Reads the version file bundled in assets, trimmed. It returns "0" when the asset is empty,
     * missing or unreadable, because every exception is swallowed.
     */
    private String readVersionFileFromLocal() {
        String version = "0";
        try {
            InputStream is = SystemUtils.getApplicationContext().getAssets().open(_versionFileName);
            if (is != null) {
                String s = FileUtil.readString(is, "UTF-8");
                s = s.trim();
                is.close();

                if (!s.equals("")) {
                    version = s;
                }
            }
        } catch (Exception e) {

        }
        return version;
    }



    /**
     * Turns a throwable's full printed trace into a string for the delegate's onUpdateFail.
     */
    public String getStackTrace(Throwable throwable)
    {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        try {
            throwable.printStackTrace(printWriter);
            return result.toString();
        }
        finally {
            printWriter.close();
        }
    }

    /**
     * One timeout in seconds applies to connecting, reading and writing; every request here passes
     * 3.
     */
    private OkHttpClient getTimeOutConfigHttpClient( int timeOut) {
        return new OkHttpClient.Builder()

                .connectTimeout(timeOut, TimeUnit.SECONDS)//设置超时
                .writeTimeout(timeOut, TimeUnit.SECONDS)

                .readTimeout(timeOut, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Fetches the JSON manifest that sets the runtime flags in ProjectConfig and decides between a
     * forced APK download and a hot update. A network error, malformed JSON or a failure while
     * building the request falls back to startHotUpdate, so the game can still launch.
     */
    private void requestApkUpdateInfo(String postUrl) {

        android.util.Log.v("updateprocess", "requestApkUpdateInfo 1");
        try {
            ProjectConfig.CUR_PROCESS = 1;
            // Appends the minute of the day, 0 to 1439, to vary the URL. For example, 90,000,000
            // ms is 1500 minutes, and 1500 % 1440 = 60, giving "?60".
            int curMinitues = (int)(System.currentTimeMillis() / 1000 / 60 ) % (24 * 60);
            String needPostUrl = postUrl + "?" +  curMinitues;

            // get()请求
            Request request = new Request.Builder()
                    .url(needPostUrl)
                    .build();
            OkHttpClient client = this.getTimeOutConfigHttpClient(3);
            client.newCall(request).enqueue(new Callback() {
                // A failed manifest request does not block startup; it goes straight to the hot
                // update check.
                @Override public void onFailure(Call call, IOException e) {
                    startHotUpdate();
                    android.util.Log.v("updateprocess", "requestApkUpdateInfo error");
                    e.printStackTrace();

                }
                @Override public void onResponse(Call call, Response response) throws IOException {
                    android.util.Log.v("updateprocess", "requestApkUpdateInfo 2");

                    ResponseBody responseBody = response.body();
                    byte[] buffer = responseBody.bytes();
                    String content = new String(buffer);

                    android.util.Log.v("hotupdate", content);
                    try {
                        JSONObject jsonCfg = new JSONObject(content);
                        // optLong returns 0 when "versionCode" is absent, so an incomplete
                        // manifest never triggers an APK download.
                        Long newMaxAppVersion = jsonCfg.optLong("versionCode");
                        String chn = SystemUtils.getChannelID();

                        String newApkUrl = jsonCfg.optString("apkUrl");



                        // A channel-specific key such as "apkUrl_" followed by the channel ID
                        // overrides the generic URL when it is present and non-empty; channel ""
                        // or "0" uses the generic one.
                        if (!"".equals(chn) && !"0".equals(chn)) {
                            String chnUrlKey = "apkUrl_" + chn;
                            String downloadUrl = jsonCfg.optString(chnUrlKey, "");
                            if (!"".equals(downloadUrl)) newApkUrl = downloadUrl;
                        }



                        // These flags are applied before the version decision so later steps, like
                        // the cancel handler and the download-mode choice, see the manifest's
                        // values.
                        ProjectConfig.ZEGO_TEST_ENV = jsonCfg.optBoolean("zegoEnv", true);
                        ProjectConfig.EMULATOR_SUSPECT_LIMIT = jsonCfg.optInt("EMULATOR_SUSPECT_LIMIT", 3);
                        ProjectConfig.NEED_CHECK_EMNLATOR = jsonCfg.optBoolean("NEED_CHECK_EMNLATOR", true);
                        ProjectConfig.APK_UPDATE_MSG = jsonCfg.optString("APK_UPDATE_MSG", "");
                        ProjectConfig.JUMP_UPDATE_WHEN_ERROR = jsonCfg.optBoolean("JUMP_UPDATE_WHEN_ERROR", true);
                        ProjectConfig.OPPO_VIVO_NOT_FINISH_LUNCH_ACTIVITY = jsonCfg.optBoolean("OPPO_VIVO_NOT_FINISH_LUNCH_ACTIVITY", true);
                        ProjectConfig.COULD_GO_TO_APP_MARKET = jsonCfg.optBoolean("COULD_GO_TO_APP_MARKET", ProjectConfig.COULD_GO_TO_APP_MARKET);
                        ProjectConfig.USE_RESUME_WAY_TO_UPDATE = jsonCfg.optBoolean("USE_RESUME_WAY_TO_UPDATE", ProjectConfig.USE_RESUME_WAY_TO_UPDATE);
                        ProjectConfig.OAID_BLACK_BRAND_LIST = jsonCfg.optString("OAID_BLACK_BRAND_LIST", "");
                        SystemUtils.New_OAid = jsonCfg.optBoolean("New_OAid", SystemUtils.New_OAid);
                        // Returns 0 if the package lookup fails.
                        Long curAppVersion = getAppVersionCode(SystemUtils.getApplicationContext());
                        // use_test_hot suppresses APK updates so test builds always go on to the
                        // hot update.
                        if (curAppVersion < newMaxAppVersion && !ProjectConfig.use_test_hot ) {
                            Log.v("hotupdate", "开始下载apk" + newApkUrl);
                            startForceDownloadApk(newApkUrl, newMaxAppVersion);
                        } else {
                            Log.v("hotupdate", "开始检测热更新");
                            startHotUpdate();
                        }
                    } catch (JSONException json) {
                        startHotUpdate();
                        json.printStackTrace();
                    }

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.v("updateprocess", "requestApkUpdateInfo error 5");
            startHotUpdate();
            ProjectConfig.IS_CHECK_APK_UPDATED = false;
            return;
        }
    }


    /**
     * Sends the server's update status and version with the local version to the BI log on a new
     * thread, so the response handler does not wait on it.
     */
    private void reportBiUpdateInfoResponse(JSONObject requestJson, String localVersion) {
        try {
            String retUpdateStatus = requestJson.optString("update");
            String retUpdateVersion = requestJson.optString("version", "");

            JSONObject biObj = new JSONObject();
            biObj.put("update", retUpdateStatus);
            biObj.put("version", retUpdateVersion);
            biObj.put("localVersion", localVersion);

            new Thread(()->{
                SystemUtils.reportBiLog(biObj);
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the device and version details and acts on the server's update status. If the status
     * is "NONE", the update finishes at once; otherwise the response goes to the CDN check.
     * Network errors and unparsable responses go to onUpdateFail.
     */
    private void requestUpdateInfo(String postUrl, final String localVersion,final String projectName) {
        android.util.Log.v("updateprocess", "requestUpdateInfo 1");
        try {
            ProjectConfig.CUR_PROCESS = 20;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("sysvesion", Build.VERSION.RELEASE);
            jsonObj.put("sysname", "Android");
            jsonObj.put("device", Build.MODEL);
            jsonObj.put("deviceId", SystemUtils.getDeviceID());
            jsonObj.put("pname", projectName);
            jsonObj.put("localversion", localVersion);

            // The body is form-style text, "data=" followed by the JSON object, sent with a JSON
            // content type, for example data={"sysname":"Android",...}.
            String paramsStr = "data="+jsonObj.toString();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = this.getTimeOutConfigHttpClient(3);
            RequestBody requestBody = RequestBody.create(mediaType, paramsStr);

            // post请求
            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    android.util.Log.v("updateprocess", "requestUpdateInfo error");
                    if (_delegate != null) {
                        _delegate.onUpdateFail("" + e.toString(), getStackTrace(e));
                    }
                }
                @Override public void onResponse(Call call, Response response) throws IOException {
                    // When isForceNotEnter is set, the response is ignored and no further update
                    // step or delegate call happens.
                    if (ProjectConfig.isForceNotEnter) return;


                    android.util.Log.v("updateprocess", "requestUpdateInfo 2");

                    // Runs while the response is parsed; it only starts when no login string has
                    // been saved.
                    new Thread(()->{

                        String loginInfo = SystemUtils.getPreferenceString(SystemUtils.getApplicationContext(), "loginState", "loginStr");
                        if(loginInfo.equals("")){ //没有登录过
                            PhoneAuthUtil.accelerateLoginPage(10000);
                        }
                    }).start();
                    ResponseBody responseBody = response.body();
                    byte[] buffer = responseBody.bytes();
                    String content = new String(buffer);

                    try {
                        android.util.Log.v("HotUpdateAdapter", content);
                        JSONObject jsonData = new JSONObject(content);
                        JSONObject resData = jsonData.optJSONObject("data");
                        String updateStatus = resData.optString("update");
                        // Defaults to 0 when the server gives no size; it is only used by the
                        // resumable download.
                        _updateZipTotalSize = resData.optLong("size", 0);
                        reportBiUpdateInfoResponse(resData, localVersion);

                        // "NONE" ends the flow with status 2; any other value, including an empty
                        // one, is treated as an available update.
                        if (updateStatus.equals("NONE")) {  //无更新
                            _localStatus = 2;
                            ProjectConfig.NOT_NEED_UPDATE = true;
                            if (_delegate != null) {
                                _delegate.onUpdateFinish();
                            }

                            _delegate.showProcessBar(false);
                        } else {
                            _delegate.showProcessBar(true);
                            // Stored before downloading because writeVersionFile() later writes
                            // this value once extraction succeeds.
                            _remoteVersion = resData.optString("version");
                            checkCDNAviliable(resData);
                        }
                    } catch (JSONException json) {
                        android.util.Log.v("updateprocess", "requestUpdateInfo error 44");
                        json.printStackTrace();
                        _delegate.onUpdateFail("" + json.toString(), getStackTrace(json));

                    }

                }
            });
        } catch (JSONException json) {
            json.printStackTrace();
            android.util.Log.v("updateprocess", "requestUpdateInfo error 55");
            _delegate.onUpdateFail("" + json.toString(), getStackTrace(json));
        }
    }

    /**
     * 检测一下cdn是否可用
     * 可用就用优先使用CDN
     * 不可用集中使用直接下载
     */
    private  void checkCDNAviliable(JSONObject updateInfo){

        // The first call goes straight to the CDN URL without a probe. Later calls send a GET to
        // the CDN URL and use it only on HTTP 200, otherwise the direct URL. A probe network error
        // also falls back to the direct URL.
        ProjectConfig.CUR_PROCESS = 30;
        android.util.Log.v("updateprocess", "checkCDNAviliable 1");
        String cdnUrl = updateInfo.optString("cdnUrl");

        // Clearing the flag here means a second update check in the same process probes the CDN
        // instead.
        if( _isFirstCheckCdn ) {
            _isFirstCheckCdn = false;
            onUpdateStart(cdnUrl);
            return;
        }

        String directUrl = updateInfo.optString("directUrl");
        try {
            OkHttpClient client = getTimeOutConfigHttpClient(3);
            Request request = new Request.Builder()
                    .url(cdnUrl)
                    .method("GET", null)
                    .build();
            // The probe downloads nothing; onUpdateStart then starts the real download with the
            // chosen URL.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    ProjectConfig.CUR_PROCESS = 31;
                    onUpdateStart(directUrl);
                }
                @Override public void onResponse(Call call, Response response) throws IOException {
                    android.util.Log.v("updateprocess", "checkCDNAviliable 2");
                    // Any status other than 200, including redirects that OkHttp does not resolve
                    // to 200, is logged with the code before falling back to the direct URL.
                    if (response.code() == 200) {
                        ProjectConfig.CUR_PROCESS = 32;
                        onUpdateStart(cdnUrl);
                    } else {
                        SystemUtils.reportBiLog("checkCdnError", "code" + response.code(), cdnUrl);
                        ProjectConfig.CUR_PROCESS = 33;
                        onUpdateStart(directUrl);
                    }

                }
            });

        } catch (Exception e) {
           _delegate.onUpdateFail("" + e.toString(), getStackTrace(e));

            e.printStackTrace();
        }

    }


    /**
     * Downloads the zip in one request to search folder/temp.zip, the default name unzipFile()
     * opens. Extraction then runs on its own thread.
     */
    private void downloadByOkHttp(String downloadUrl) {
        android.util.Log.v("updateprocess", "onUpdateStart 1");

        // Also shared with downloadByResumeWay, so only one of the two download paths can run at a
        // time.
        if(_isStartDowningZip){//避免重复调用
            return;
        }
        _isStartDowningZip = true;

        try {
            // Download progress is scaled to at most 0.98, 0.99 is reported before extraction, and
            // 1.0 after it, so the bar keeps moving while unzipping.
            OkHttpUtils
                    .get()
                    .url(downloadUrl)
                    .build()
                    .execute(new FileCallBack(_searchaPath, "temp.zip")
                    {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            _delegate.onUpdateFail(""+e.toString(), getStackTrace(e));
                            _isStartDowningZip = false;
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            android.util.Log.v("updateprocess", "onUpdateStart 2");
                            ProjectConfig.CUR_PROCESS = 40;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    android.util.Log.v("updateprocess", "unzipFile 1");
                                    if (_delegate != null) {
                                        _delegate.onUpdateProgress(0.99f);
                                    }
                                    unzipFile();
                                    // Cleared only after extraction returns, so a new download
                                    // can't overwrite temp.zip while it is being read.
                                    _isStartDowningZip = false;
                                    android.util.Log.v("updateprocess", "unzipFile 2");
                                }
                            }).start();

                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if (_delegate != null) {
                                _delegate.onUpdateProgress(progress *0.98f);
                            }
                        }
                    });
        } catch (Exception e) {
            _isStartDowningZip = false;
            _delegate.onUpdateFail("" + e.toString(), getStackTrace(e));
        }
    }

    /**
     * The download mode comes from USE_RESUME_WAY_TO_UPDATE, which the APK manifest may override.
     * In non-product builds a toast then names the chosen mode.
     */
    private void onUpdateStart(String downloadUrl) {
        SystemUtils.reportBiLog("downloadUrl", downloadUrl);


        if (ProjectConfig.USE_RESUME_WAY_TO_UPDATE) {
            downloadByResumeWay(downloadUrl);
        } else {
            downloadByOkHttp(downloadUrl);
        }

        // Product builds skip the toast; posting it to the UI thread keeps Toast off the network
        // callback thread.
        if (ProjectConfig.isProduct) return;

        String msg ="普通方式更新";
        if(ProjectConfig.USE_RESUME_WAY_TO_UPDATE) {
            msg = "断点续传热更新";
        }
        final String shown = msg;
        MainLunchActivity.s_MainLunchActivity.runOnUiThread(() -> Toast.makeText(MainLunchActivity.s_MainLunchActivity, shown, Toast.LENGTH_SHORT).show());
    }

    /**
     * Downloads through the resumable downloader into the search folder, using a file name derived
     * from the URL and the expected size from the update response. On completion it extracts that
     * file.
     */
    private void downloadByResumeWay(String downloadUrl) {
        android.util.Log.v("updateprocess", "onUpdateStart 1");

        if(_isStartDowningZip){//避免重复调用
            return;
        }
        _isStartDowningZip = true;

        Log.e("wahaha====>","热更的地址url====>"+downloadUrl);

        try {

            // This name must match what the downloader writes, because completeDownload passes it
            // to unzipFile(fileName).
            String fileName = Utility.getFileNameByDownloadUrl(downloadUrl);
            DownloadFile.onDownloadFile(
                    downloadUrl,
                    _updateZipTotalSize,
                    _searchaPath,
                    fileName,
                    new DownCallBack() {

                        public void handleFailure(Exception exception) {
                            super.handleFailure(exception);
                            if (_delegate != null) {
                                _delegate.onUpdateFail("" + exception.toString(), getStackTrace(exception));
                            }
                            _isStartDowningZip = false;
                        }

                        public void updateProgress(float progress) {
                            // When isForceNotEnter is set, progress and completion are ignored, so
                            // no extraction or finish event follows.
                            if(ProjectConfig.isForceNotEnter) {
                                return;
                            }
                            super.updateProgress(progress);
                            if (_delegate != null) {
                                Log.e("wahaha===>", "更新进度" + progress);
                                _delegate.onUpdateProgress(progress * 0.98f);
                            }
                        }
                        public void completeDownload() {
                            if (ProjectConfig.isForceNotEnter) {
                                return;
                            }
                            Log.e("wahaha===>", "下载完成");
                            ProjectConfig.CUR_PROCESS = 40;
                            Log.e("wahaha===>", "unzipFile 1");
                            if (_delegate != null) {
                                _delegate.onUpdateProgress(0.99f);
                            }
                            SystemUtils.reportBiLog("downloadSucceed", "");
                            // Extraction runs inside the completion callback, and the download
                            // guard is cleared only after it returns.
                            unzipFile(fileName);
                            SystemUtils.reportBiLog("unZipFileSucceed", "");
                            _isStartDowningZip = false;
                            Log.e("wahaha===>", "unzipFile 2");

                        }
                    });
        } catch (Exception e) {
            _isStartDowningZip = false;
            _delegate.onUpdateFail("" + e.toString(), getStackTrace(e));
            SystemUtils.reportBiLog("downloadError", "" + e.toString());
        }

    }

    /**
     * Returns null when the file is absent; unzipFile reports that case as a failure.
     */
    private File openDownloadedZipFile(String fileName) {
        File file = new File(_searchaPath + "/" + fileName);
        if (!file.exists()) return null;

        return file;
    }

    /**
     * Scans entries until one name matches exactly, writes it under the project root and stops.
     * The stream is closed afterwards whether or not a match was found, so the caller can't reuse
     * it.
     */
    public void unZipOneFile(ZipInputStream zin, String oneFileName) throws IOException {
        ZipEntry entry = null;
        while ((entry = zin.getNextEntry()) != null) {
            String entryName = entry.getName();
            if (oneFileName.equals(entryName)) {
                // Matching is by exact entry name, so the caller must give the path as stored in
                // the zip, with forward slashes and no leading slash.
                String fullPathName = ProjectConfig.getProjectRoot() + File.separator + entryName;
                File compressedFile = new File(fullPathName);

                File dir = compressedFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                compressedFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(compressedFile);
                byte[] temp = new byte[1024];
                int length;
                while ((length = zin.read(temp)) > 0) {
                    outputStream.write(temp,0,length);
                }
                outputStream.close();
                break;
            } else {
                // Skipping non-matching entries without reading them lets getNextEntry move to the
                // next header.
                zin.closeEntry();
            }
        }
        zin.close();
    }


    /**
     * Resolves both paths to canonical form and accepts the target only if it is the base itself
     * or lies under base plus a separator. For example, with base /data/hot, "src/a.lua" becomes
     * /data/hot/src/a.lua and is accepted. "../x" resolves to /data/x and throws. The separator
     * also keeps /data/hotfix from matching /data/hot.
     */
    private static File resolveZipEntryFile(String baseDir, String fullPathName, String entryName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(fullPathName).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("zip entry is outside the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Writes every entry of the stream under the search folder, creating parent folders as needed,
     * and closes the stream at the end. An entry that resolves outside the folder throws
     * IOException before anything is written for it.
     */
    private void extractZipStream(ZipInputStream zin) throws IOException {
        ZipEntry entry = null;
        while ((entry = zin.getNextEntry()) != null) {
            String entryName = entry.getName();
            //如果不是文件夹则写出文件,否则创建文件夹
            if (!entry.isDirectory()) {
                // The check runs before any folder or file is created, so a rejected entry leaves
                // nothing on disk.
                String fullPathName = _searchaPath + File.separator + entryName;
                File compressedFile = resolveZipEntryFile(_searchaPath, fullPathName, entryName);

                File dir = compressedFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                compressedFile.createNewFile();
                try (FileOutputStream outputStream = new FileOutputStream(compressedFile)) {
                    byte[] temp = new byte[1024];
                    int length;
                    while ((length = zin.read(temp)) > 0) {
                        outputStream.write(temp,0,length);
                    }
                }
            } else {
                // Directory entries end with "/", which is stripped before the folder path is
                // built; for example, "res/img/" becomes "res/img".
                String outDirectoryStr = entryName.substring(0, entryName.length() - 1);
                String fullPathName = _searchaPath + File.separator + outDirectoryStr;
                File file = resolveZipEntryFile(_searchaPath, fullPathName, entryName);
                file.mkdirs();
            }
            // Closing each entry moves the stream to the next header whether or not the data was
            // fully read.
            zin.closeEntry();

        }
        zin.close();
    }



    /**
     * Uses zip4j to check the file and set the password if it is encrypted, then extracts
     * everything into a "first" subfolder of the search folder. An invalid archive throws
     * ZipException before any extraction.
     */
    public void unzip(File zipFile, String password)
            throws ZipException
    {
        net.lingala.zip4j.ZipFile zFile = new net.lingala.zip4j.ZipFile(zipFile);
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        if (zFile.isEncrypted()) {
            zFile.setPassword(password.toCharArray());
        }
        String fpath = _searchaPath +  File.separator + "/first";
        File destDir = new File(fpath);
        if ((destDir.isDirectory()) && (!destDir.exists())) {
            destDir.mkdirs();
        }
        zFile.extractAll(String.valueOf(destDir));
    }


    /**
     * Copies an asset into the app cache folder under the same name and returns its absolute path.
     * The path is returned even if the copy failed, because the IOException is only printed.
     */
    public String getAssetsCacheFile(Context context, String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }


    /**
     * Extracts only the splash video entry of the bundled first package into the project root;
     * AssetManager.open throws if the package asset is missing.
     */
    public void unzipFirstMp4File() throws IOException {
        InputStream is = SystemUtils.getApplicationContext().getAssets().open(ProjectConfig.FIRST_PACKAGE_NAME);

        if (is == null) return;

        ZipInputStream inZip = new ZipInputStream(is);

        unZipOneFile(inZip, "res/video_splash/splashlong.mp4");
    }
    /**
     * "temp.zip" is the name downloadByOkHttp gives its FileCallBack.
     */
    private void unzipFile() {
        unzipFile("temp.zip");
    }

    /**
     * Extracts the downloaded zip, then deletes it, records the remote version, sets status 1 and
     * reports finish. On failure the archive and the version file are left as they are, so the
     * next request still reports the older version.
     */
    private void unzipFile(String fileName) {
       File file = openDownloadedZipFile(fileName);
        // A missing or unreadable file is reported with an empty stack trace, since there is no
        // exception here.
        if (file == null || !file.exists() || !file.canRead()) {
            _delegate.onUpdateFail("找不到下载的zip文件", "");
            return;
        }

        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
            boolean isSuc = true;
            // Extraction errors, including an entry rejected by resolveZipEntryFile, close the
            // stream here because extractZipStream only closes it when it finishes normally.
            try{
                extractZipStream(zin);
                if(_delegate != null) {
                    _delegate.onUpdateProgress(1.0f);
                }
            } catch (Exception e) {
                isSuc = false;
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
                if(_delegate != null) {
                    _delegate.onUpdateFail(""+e.toString(), getStackTrace(e));
                }
            }

            // Failure has already been reported, so the version is not advanced and the zip stays
            // on disk.
            if(!isSuc) return;


            // The zip is removed before the version is written, so a finished update leaves only
            // the extracted files and the new version.
            file.delete();
            writeVersionFile();
            _localStatus = 1;
            if(_delegate != null) {
                _delegate.onUpdateFinish();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            _delegate.onUpdateFail(""+e.toString(), getStackTrace(e));
            return;
        }

    }

    /**
     * Replaces the version file in the search folder with the given text, using the platform
     * default charset. Errors are printed, not thrown, so a failed write leaves the previous
     * version or none.
     */
    private void writeVersionFile(String version) {

        String searchPath = _searchaPath + "/" + _versionFileName;
        File file = new File(searchPath);
        if(file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // 创建字节输出流对象
            FileOutputStream fos = new FileOutputStream(file);
            // 创建字节数组内容
            byte[] bytes = version.getBytes();
            // 将内容写入文件中
            fos.write(bytes);
            // The stream is not closed if write throws; the IOException is then only printed.
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the version from the server's update response; it is null if no update response set
     * it.
     */
    private void writeVersionFile() {
        writeVersionFile(this._remoteVersion);
    }

    /**
     * 0 while preparing or after a missing or unreadable version file, 1 after a hot update is
     * applied, and 2 when the server reports no update.
     */
    public int getLocalStatus() {
        return this._localStatus;
    }

    /**
     * Callbacks from this flow come from OkHttp, download-library or worker threads, so an
     * implementation that touches UI must move to the main thread itself.
     */
    public interface HotUpdateDelegate {
        void onUpdateProgress(float progress);//进度
        void onUpdateFail(String error, String stackTrace);
        void onUpdateFinish();

        /**
         * Called with false when no update is needed and with true before the CDN check and
         * download begin.
         */
        void showProcessBar(boolean show);

    }



}
