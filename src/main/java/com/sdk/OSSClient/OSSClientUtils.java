/*
 * Uploads local files to an object-storage bucket, using temporary credentials fetched from the
 * login server. init builds the credential provider and creates the OSS client on a background
 * thread. uploadPhoto parses a JSON list of path pairs into a map and hands it to an UploadTask,
 * which starts one asynchronous put per file and calls the callback once every file has either
 * succeeded or failed. The static sessionId and userId are read by STSGetter when it requests a
 * token, and mErrorCode carries the token server's last error code into an upload's failure state.
 */
package com.sdk.OSSClient;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLogToFileUtils;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.utils.GameBridge;
import com.utils.SystemUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSSClientUtils {
    /**
     * Assigned on the thread started by init, so it is set some time after init returns.
     */
    private static OSS oss;
    private static STSGetter provider;
    /**
     * Reset to 0 at the start of each token request and set to the server's ec when that request
     * fails; onFailure copies it into the task's error state.
     */
    private static int mErrorCode = 0;
    /**
     * Sent with userId in the body of each token request.
     */
    public static String sessionId = "";
    public static String userId = "";

    public static final String BUCKET_NAME = "client-profile-photo";

    public static void init(final Context context) {
        provider = new STSGetter();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The provider is handed to the client, and the SDK asks it for tokens through
                // getFederationToken.
                oss = new OSSClient(context, ProjectConfig.OSS_ENDPOINT, provider);
            }
        }).start();

        // Keeps the SDK's file logging off external storage.
        OSSLogToFileUtils.getInstance().setUseSdCard(false);
    }

    /**
     * Tracks one batch: mPhotos maps local path to object key, and mUploadPhotos collects local
     * path to result URL, with an empty string on failure. mHasErr stays 0 only if every put
     * succeeds.
     */
    public static class UploadTask {
        HashMap<String,String> mPhotos;
        OSSClientCallback callback;
        HashMap<String, String> mUploadPhotos;
        int mHasErr;
        String bucketName;

        UploadTask(HashMap<String,String> photos, String bucketName, OSSClientCallback callback) {
            mPhotos = photos;
            this.callback = callback;
            this.bucketName = bucketName;
            mUploadPhotos = new HashMap<>();
            mHasErr = 0;
        }

        /**
         * Starts every put without waiting, and the callbacks may finish in any order. With an
         * empty map nothing is started, so the callback never fires.
         */
        public void upload() {
            Iterator<Map.Entry<String, String>> iter = mPhotos.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                final String filePath = entry.getKey();
                final String serverPath = entry.getValue();

                // For example, a serverPath of "a/1.png" yields OSS_PATH_URL + "/a/1.png". This
                // built URL is what success reports, not anything taken from the SDK result.
                final String finalUrl = ProjectConfig.OSS_PATH_URL + "/" + serverPath;
                // The object key is serverPath, and the upload source is the local file at
                // filePath.
                PutObjectRequest put = new PutObjectRequest(bucketName, serverPath, filePath);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");

                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());

                        // Locks on the task so that the put and the completion check from
                        // concurrent callbacks don't interleave, and the last file to finish sees
                        // the full map.
                        synchronized (UploadTask.this) {
                            mUploadPhotos.put(filePath, finalUrl);
                            checkResult();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        synchronized (UploadTask.this) {
                            // The error state is 1 by default, or the token server's ec if the
                            // last token request failed. A later failure overwrites an earlier
                            // one.
                            mHasErr = 1;
                            if(mErrorCode != 0) {
                                mHasErr = mErrorCode;
                            }
                            // An empty string marks the failed file, so the entry count still
                            // reaches mPhotos.size() and the callback fires.
                            mUploadPhotos.put(filePath, "");
                            checkResult();
                        }

                        try {
                            // Error reporting runs on its own thread so the SDK callback is not
                            // held up by it. Any exception raised there is dropped.
                            Thread reportThread = new Thread(() -> {
                                try {
                                    SystemUtils.reportError(clientException);
                                    SystemUtils.reportError(serviceException);

                                    JSONObject args = new JSONObject();
                                    args.put("type", "upload_failure");
                                    if(clientException != null) {
                                        args.put("clientException", clientException.getMessage());
                                    }
                                    if(serviceException != null) {
                                        args.put("serviceException", serviceException.getMessage());
                                    }

                                    SystemUtils.reportBiLog(args);
                                } catch(Exception e) {
                                }
                            });
                            reportThread.start();
                        } catch(Exception err) {
                        }
                    }

                    // Runs only under the task lock. Each file adds one distinct key, so the size
                    // test becomes true exactly once, when the last outstanding put reports back.
                    public void checkResult() {
                        if(mUploadPhotos.size() == mPhotos.size() && callback != null) {
                            callback.onUpload(mHasErr, mUploadPhotos);
                        }
                    }
                });
            }
        }
    }

    /**
     * photoInfo is a JSON array such as [{"path":"/x/a.png","serverPath":"u/a.png"}], and name
     * becomes the bucket. A repeated path keeps only its last serverPath. On malformed JSON the
     * error is reported and the callback is never called.
     */
    public static void uploadPhoto(String folder, String photoInfo, String name, OSSClientCallback callback) {
        try {
            JSONArray data = new JSONArray(photoInfo);
            HashMap<String, String> photos = new HashMap<String, String>();
            int length = data.length();
            for(int i = 0; i < length; ++i) {
                JSONObject item = data.getJSONObject(i);
                String path = item.getString("path");
                String serverPath = item.getString("serverPath");
                photos.put(path, serverPath);
            }

            UploadTask task = new UploadTask(photos, name, callback);
            task.upload();
        } catch(JSONException e) {
            SystemUtils.reportError(e);
            e.printStackTrace();
        }

    }

    /**
     * Asks the provider for a token through getValidFederationToken; init must have run first, or
     * provider is null.
     */
    public static OSSFederationToken getValidFederationToken() throws ClientException {
        return provider.getValidFederationToken();
    }

    /**
     * state is 0 when every file uploaded, otherwise 1 or a token-server ec. data maps each local
     * path to its public URL or to an empty string.
     */
    public interface OSSClientCallback {
        void onUpload(int state, HashMap<String, String> data);
    }

    /**
     * Fetches temporary credentials from the login server each time the SDK calls
     * getFederationToken.
     */
    public static class STSGetter extends OSSFederationCredentialProvider {
        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            // 从服务器获取 STS 临时凭证
            OSSClientUtils.mErrorCode = 0;
            // Declared outside the try so the finally block can disconnect it on every path.
            HttpURLConnection conn = null;
            try {
                // LOGIN_SERVER must end with a slash, because the path is appended directly.
                String url = ProjectConfig.LOGIN_SERVER + "account/get_sts_token";
                URL stsUrl = new URL(url);
                conn = (HttpURLConnection) stsUrl.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // The body is a JSON object with deviceId, session and userId. A failed put is
                // only logged and leaves the body partly filled.
                JSONObject data = new JSONObject();
                try {
                    data.put("deviceId", SystemUtils.getSafeDeviceid());
                    data.put("session", sessionId);
                    data.put("userId", userId);
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                try (OutputStream out = conn.getOutputStream()) {
                    // getBytes() encodes the body in the platform's default charset.
                    out.write(data.toString().getBytes());
                }
                // The response is read as UTF-8 and parsed as an object with ec, em and data,
                // where ec 0 means success.
                String result = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");

                JSONObject response = new JSONObject(result);
                int ec = response.getInt("ec");
                if(ec == 0) {
                    JSONObject tokenJson = response.getJSONObject("data");
                    String ak = tokenJson.getString("accessKeyId");
                    String sk = tokenJson.getString("accessKeySecret");
                    String token = tokenJson.getString("securityToken");
                    String expiration = tokenJson.getString("expiration");

                    // Built from the four data fields. A missing field throws a JSONException,
                    // which the catch below wraps.
                    return new OSSFederationToken(ak, sk, token, expiration);
                } else {
                    int errorCode = response.getInt("ec");
                    String errorMsg = response.getString("em");

                    // Stored statically, so an UploadTask that fails afterwards reports this ec as
                    // its state.
                    OSSClientUtils.mErrorCode = errorCode;

                    // Non-product builds show the ec and em in the game through a Lua handler.
                    if (!ProjectConfig.isProduct) {
                        JSONObject args = new JSONObject();
                        try {
                            args.put("event", "showDebugTip");
                            args.put("src", "sts_token");
                            args.put("ec", errorCode);
                            args.put("em", errorMsg);
                            GameBridge.callLuaHandler(args);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The catch below also catches this exception and wraps it again, so callers
                    // get it as the cause.
                    throw new ClientException("ErrorCode: " + errorCode + "| ErrorMessage: " + errorMsg);
                }
            } catch (Exception e) {
                // Every failure, whether network, JSON or a nonzero ec, leaves this method as a
                // ClientException.
                throw new ClientException(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
