/*
 * Connects Lua game scripts to Android image and video capture: a cropping single-image picker
 * (ImagePicker), PictureSelector pickers, an ID-card camera, video compression and upload to OSS
 * storage. Each outcome goes back as a JSON object with an "event" key to the one Lua handler
 * stored by registerLuaHandler, so that handler must be set before results arrive. Picker settings
 * live in the shared ImagePicker singleton, set by init and the setters before a pick starts. The
 * host activity must pass its results to onActivityResult. photoQualityType is set when a
 * multi-select starts and later chooses the compression level in pickPhotoCallback5.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.sdk.OSSClient.OSSClientUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.talvetra.mmutil.FileSizeUtil;
import com.vincent.videocompressor.VideoCompress;
import com.wildma.idcardcamera.camera.IDCardCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.ProjectConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortraitManager {

    /**
     * Request code for ImageGridActivity; onActivityResult reads ImagePicker items only when they
     * come back with this code.
     */
    public static final int IMAGE_PICKER = 100;  //请求加载图库的请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    /**
     * Lua callback id. It is -1 until registerLuaHandler runs, and onActivityResult sends nothing
     * while it is still -1.
     */
    private static int m_luaHandler = -1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Sets the picker defaults: single selection with camera and a rectangular crop, an 800x800
     * pixel crop frame and a 150x150 saved image. The setters and pick methods below overwrite
     * these values on the same singleton, and the new values stay for later picks.
     */
    public static void init(Context context) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(150);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(150);//保存文件的高度。单位像素
    }

    /**
     * Both values go into static IDCardCamera fields, so they stay in place for every later
     * ID-card capture in the process.
     */
    public static void setCardCameraQuality(int nImgType, int nImgQuality) {
        GameBridge.fileLog("PortraitManager.setCardCameraQuality__" + nImgType + "__" + nImgQuality);
        IDCardCamera.COMPRESS_IMAGE_FROM_BYTE_QUALITY = nImgType;
        IDCardCamera.COMPRESS_IMAGE_QUALITY = nImgQuality;
    }

    public static void takeIDCardPhoto(final boolean isFront) {
        GameBridge.fileLog("PortraitManager.takeIDCardPhoto__" + isFront);

        // The camera is opened on the activity's UI thread, whatever thread calls this. Its
        // request code is the card type, which onActivityResult compares with TYPE_IDCARD_FRONT to
        // set isFront.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFront) {
                    IDCardCamera.create(Cocos2dxHelper.getActivity()).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
                } else {
                    IDCardCamera.create(Cocos2dxHelper.getActivity()).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
                }
            }
        });
    }

    public static void takeIDCardPhotoBack() {
        GameBridge.fileLog("PortraitManager.takeIDCardPhotoBack");

        // Behaves the same as takeIDCardPhoto(false).
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                IDCardCamera.create(Cocos2dxHelper.getActivity()).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
            }
        });
    }

     /**
      * Changes the shared picker, so the camera tile is shown or hidden for every later
      * ImagePicker pick.
      */
     public static void setShowCamera(boolean isShow) {
        GameBridge.fileLog("PortraitManager.setShowCamera__" + isShow);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(isShow);  //显示拍照按钮
    }

     public static void setStyle(CropImageView.Style style) {
        GameBridge.fileLog("PortraitManager.setStyle__" + style);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setStyle(style);  //裁剪框的形状
    }

     /**
      * Maps style to a crop mode: 7 gives CUSTOM, 0 gives FIT_IMAGE, and any other value, for
      * example 3, keeps FREE.
      */
     public static void setFreeCrop(boolean isFree, int style) {
        GameBridge.fileLog("PortraitManager.setFreeCrop__" + isFree + "__" + style);

        ImagePicker imagePicker = ImagePicker.getInstance();
        FreeCropImageView.CropMode cropMode = FreeCropImageView.CropMode.FREE;
        if (style == 7) {
            cropMode = FreeCropImageView.CropMode.CUSTOM;
        }
        if (style == 0) {
            cropMode = FreeCropImageView.CropMode.FIT_IMAGE;
        }
        imagePicker.setFreeCrop(isFree, cropMode);
    }

    /**
     * Sets the crop frame size in pixels, separately from the saved output size that the pick
     * methods set.
     */
    public static void setFocusWidthHeight(int width, int height) {
        GameBridge.fileLog("PortraitManager.setFocusWidthHeight__" + width + "__" + height);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setFocusWidth(width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    }

    /**
     * Sets separate saved width and height, then opens the ImagePicker grid. The chosen image
     * reaches Lua as a pickPhoto event through onActivityResult.
     */
    public static void pickPhotoWidthHeight(int width, int height) {
        GameBridge.fileLog("PortraitManager.pickPhotoWidthHeight__" + width + "__" + height);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setOutPutX(width);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(height);//保存文件的高度。单位像素

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Cocos2dxHelper.getActivity(), ImageGridActivity.class);
                // Started for result on the Cocos activity, so the pick reaches Lua only if that
                // activity passes its result to onActivityResult here.
                Cocos2dxHelper.getActivity().startActivityForResult(intent, IMAGE_PICKER);
            }
        });
    }

    public static void pickPhoto(int size) {
        GameBridge.fileLog("PortraitManager.pickPhoto__" + size);

        ImagePicker imagePicker = ImagePicker.getInstance();
        // The output is square, so pickPhoto(200) saves a 200x200 image. This size stays set for
        // later picks that don't change it.
        imagePicker.setOutPutX(size);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(size);//保存文件的高度。单位像素

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Cocos2dxHelper.getActivity(), ImageGridActivity.class);
                Cocos2dxHelper.getActivity().startActivityForResult(intent, IMAGE_PICKER);
            }
        });
    }


    /**
     * Uses the PictureSelector cropper instead of ImagePicker, launched on the UI thread with the
     * given crop size.
     */
    public static void pickPhoto2(final int width, final int height) {
        GameBridge.fileLog("PortraitManager.pickPhoto2__" + width + "__" + height);

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PictureSelectorUtils.getInstance().startSelectPicture(width, height);
            }
        });
    }

    /**
     * Reuses the compression level from the last pickPhotoMultiSelect2 call, or 1 (low) if none
     * has run. It fixes the ratio at 0.9f, which PhotoVideoPicUtils turns into compress quality
     * 90.
     */
    public static void pickPhotoMultiSelect(int width, int videoTime, int videoMITime, int maxPhotoNum, int videoQuality, int videoType) {
        GameBridge.fileLog("PortraitManager.pickPhotoMultiSelect__" + width + "__" + videoTime + "__" + maxPhotoNum + "__" + videoQuality + "__" + videoType);

        pickPhotoMultiSelect2(width, videoTime, videoMITime, maxPhotoNum, videoQuality, photoQualityType, 0.9f, videoType);
    }

    /**
     * Compression level for the next selected video: 1 is low, 2 is medium, and any other value is
     * high. Only pickPhotoMultiSelect2 writes it, and pickPhotoCallback5 reads it.
     */
    private static int photoQualityType = 1;

    public static void pickPhotoMultiSelect2(final int width, final int videoTime, final int videoMITime, final int maxPhotoNum, final int videoQuality, int photoQuality, final float videoSmallRatio, final int videoType) {
        GameBridge.fileLog("PortraitManager.pickPhotoMultiSelect2__" + width + "__" + videoTime + "__" + maxPhotoNum + "__" + videoQuality + "__" + photoQuality + "__" + videoSmallRatio + "__" + videoType);

        // Stored before the picker opens, because pickPhotoCallback5 reads it when the selection
        // comes back.
        photoQualityType = photoQuality;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoVideoPicUtils.getInstance().startImageVideoPicker(width, videoTime, videoMITime,maxPhotoNum, videoQuality, videoSmallRatio, videoType);
                // Below Android 10, the storage permission is checked, and requested if missing,
                // only after the picker has already been launched.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    verifyStoragePermissions(Cocos2dxHelper.getActivity());
                }
            }
        });
    }


    /**
     * Sends a pickPhoto event with the given path and result code to the Lua handler.
     */
    public static void pickPhotoCallback(String path, int result) {
        GameBridge.fileLog("PortraitManager.pickPhotoCallback__" + path + "__" + result);

        JSONObject json = new JSONObject();
        try {
            json.put("event", "pickPhoto");
            json.put("result", result);
            json.put("path", path);
            GameBridge.executeLuaHandler(m_luaHandler, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void pickPhotoCallback5(final String selectPath, final String outWidth, final String outHeight, final int videoWidth, final int videoHeight,
                                          final int videoOrientation, final String mimeType, final int result) {
        GameBridge.fileLog("PortraitManager.pickPhotoCallback5__" + selectPath + "__" + outWidth + "__" + outHeight + "__" + videoWidth + "__" + videoHeight
                + "__" + videoOrientation + "__" + mimeType + "__" + result);


        // mimeType must not be null. Only a mime type containing "video" is compressed; anything
        // else is reported right away as images.
        if (mimeType.contains("video")) {
            // Every compression writes to this same path under the project root, so the event
            // carries this path, not the selected one.
            final String outPath = ProjectConfig.getProjectRoot() + "/res" + "/outVideo" + ".mp4";
            // The three branches differ only in the compression call and use identical listener
            // bodies; progress is only logged.
            if (photoQualityType == 1) {
                VideoCompress.compressVideoLow(selectPath, outPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        JsonDataVideoStart();
                    }

                    @Override
                    public void onSuccess() {
                        GameBridge.fileLog("PortraitManager.VideoCompress.onSuccess__" + photoQualityType);
                        JsonDataVideo(outPath, result, videoWidth, videoHeight, videoOrientation);
                    }

                    @Override
                    public void onFail() {
                        // On failure Lua receives pickPhotoMultiSelect with result -1 after
                        // startCompressVideo.
                        GameBridge.fileLog("PortraitManager.VideoCompress.onFail");
                        JsonDataVideoFail();
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i("tag=================", String.valueOf(percent) + "%");
                    }
                });
            } else if (photoQualityType == 2) {
                VideoCompress.compressVideoMedium(selectPath, outPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        JsonDataVideoStart();
                    }

                    @Override
                    public void onSuccess() {
                        GameBridge.fileLog("PortraitManager.VideoCompress.onSuccess__" + photoQualityType);
                        JsonDataVideo(outPath, result, videoWidth, videoHeight, videoOrientation);
                    }

                    @Override
                    public void onFail() {
                        GameBridge.fileLog("PortraitManager.VideoCompress.onFail");
                        JsonDataVideoFail();
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i("tag=================", String.valueOf(percent) + "%");
                    }
                });
            } else {
                VideoCompress.compressVideoHigh(selectPath, outPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        JsonDataVideoStart();
                    }

                    @Override
                    public void onSuccess() {
                        GameBridge.fileLog("PortraitManager.VideoCompress.onSuccess__" + photoQualityType);
                        JsonDataVideo(outPath, result, videoWidth, videoHeight, videoOrientation);
                    }

                    @Override
                    public void onFail() {
                        GameBridge.fileLog("PortraitManager.VideoCompress.onFail");
                        JsonDataVideoFail();
                    }

                    @Override
                    public void onProgress(float percent) {
                        Log.i("tag=================", String.valueOf(percent) + "%");
                    }
                });
            }
        } else {
            JsonDataImage(result, selectPath, outWidth, outHeight);

        }

    }

    /**
     * Passes the paths and sizes on exactly as received, as strings, in a pickPhotoMultiSelect
     * event.
     */
    private static void JsonDataImage(int result, String selectPath, String outWidth, String outHeight) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "pickPhotoMultiSelect");
            json.put("result", result);
            json.put("imagePaths", selectPath);
            json.put("imageWidths", outWidth);
            json.put("imageHeights", outHeight);
            GameBridge.executeLuaHandler(m_luaHandler, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads rotation, width and height from the compressed file, falls back to the picker's values
     * when reading fails, and adds the file size in KB.
     */
    private static void JsonDataVideo(String outPath, int result, int videoWidth, int videoHeight, int videoRotation) {
        int width = 0, height = 0, rotation = 0;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(outPath);
            // A missing key yields null, and Integer.valueOf then throws; the catch leaves the
            // unread values at 0. Rotation is read first, so if it fails, width stays 0 and the
            // fallback below applies.
            rotation = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            width = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mmr != null) mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // metadata unavailable: fall back to half the reported size and the given rotation
        if (width == 0) {
            // For example, a picker-reported 1920x1080 video with orientation 90 is sent as
            // 960x540 with orientation 90.
            width = videoWidth / 2;
            height = videoHeight / 2;
            rotation = videoRotation;
        }

        double videoSize = FileSizeUtils.getFolderOrFileSize(outPath, FileSizeUtil.SIZE_TYPE_KB);

        JSONObject json = new JSONObject();
        try {
            json.put("event", "pickPhotoMultiSelect");
            json.put("result", result);
            json.put("videoPath", outPath);
            // The cast truncates the size in kilobytes, so 1536.7 becomes 1536.
            json.put("videoSize", (int) videoSize);
            json.put("videoWidth", width);
            json.put("videoHeight", height);
            json.put("videoOrientation", rotation);
            GameBridge.executeLuaHandler(m_luaHandler, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent when compression starts; the matching pickPhotoMultiSelect event comes later from
     * onSuccess or onFail.
     */
    private static void JsonDataVideoStart() {
        GameBridge.fileLog("PortraitManager.JsonDataVideoStart");
        JSONObject json = new JSONObject();
        try {
            json.put("event", "startCompressVideo");
            GameBridge.executeLuaHandler(m_luaHandler, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only the result -1, with no path or size keys.
     */
    private static void JsonDataVideoFail() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "pickPhotoMultiSelect");
            json.put("result", -1);
            GameBridge.executeLuaHandler(m_luaHandler, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for a successful pick, with result 0.
     */
    public static void pickPhotoCallback(String path) {
        pickPhotoCallback(path, 0);
    }

    /**
     * Returns at once when Cocos has no activity. Only two result codes are handled, the ID-card
     * camera and ImagePicker items; any other result is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Cocos2dxHelper.getActivity() == null) {
            return;
        }

        if (resultCode == IDCardCamera.RESULT_CODE) {
            String path = IDCardCamera.getImagePath(data);
            // takeIDCardPhoto uses the card type as the request code, so the front type means the
            // front side.
            boolean isFront = requestCode == IDCardCamera.TYPE_IDCARD_FRONT;
            GameBridge.fileLog("PortraitManager.onActivityResult.IDCardCamera__" + path + "__" + isFront);

            if (m_luaHandler != -1) {
                JSONObject json = new JSONObject();
                try {
                    json.put("event", "pickPhoto");
                    json.put("result", 0);
                    json.put("path", path);
                    // The string "true", not a boolean, marks the result as an ID-card photo.
                    json.put("idcard", "true");
                    json.put("isFront", isFront);

                    GameBridge.executeLuaHandler(m_luaHandler, json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Items are read only when data is present and the request code is IMAGE_PICKER;
            // otherwise a pickPhoto event with result -1 is sent.
            if (data != null && requestCode == IMAGE_PICKER) {//如果是裁剪后的图片
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first image is reported, and an empty list sends no event at all.
                if (images.size() > 0) {
                    ImageItem imageItem = images.get(0);
                    Log.i("image", "path = " + imageItem.path);
                    GameBridge.fileLog("PortraitManager.onActivityResult.ImagePicker__" + imageItem.path);

                    if (m_luaHandler != -1) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("event", "pickPhoto");
                            json.put("result", 0);
                            json.put("path", imageItem.path);
                            GameBridge.executeLuaHandler(m_luaHandler, json);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (m_luaHandler != -1) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("event", "pickPhoto");
                        json.put("result", -1);
                        GameBridge.executeLuaHandler(m_luaHandler, json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stores the user and session on OSSClientUtils, then uploads to the "client-profile-photo"
     * bucket. The callback turns each path-to-URL entry into a {path, url} object inside an
     * uploadPhoto event.
     */
    public static void uploadPhoto(final String userId, String path, String sessionId) {
        GameBridge.fileLog("PortraitManager.uploadPhoto__" + userId + "__" + path + "__" + sessionId);

        OSSClientUtils.userId = userId;
        OSSClientUtils.sessionId = sessionId;
        OSSClientUtils.uploadPhoto(userId, path, "client-profile-photo", new OSSClientUtils.OSSClientCallback() {
            @Override
            public void onUpload(int result, HashMap<String, String> photos) {
                JSONObject json = new JSONObject();
                try {
                    json.put("event", "uploadPhoto");
                    json.put("result", result);
                    JSONArray array = new JSONArray();
                    // An empty map gives an empty photos array, still sent with the result.
                    for (Map.Entry<String, String> item : photos.entrySet()) {
                        JSONObject obj = new JSONObject();
                        obj.put("path", item.getKey());
                        obj.put("url", item.getValue());
                        array.put(obj);
                    }
                    json.put("photos", array);

                    GameBridge.fileLog("PortraitManager.uploadPhoto__" + json);
                    GameBridge.executeLuaHandler(m_luaHandler, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as uploadPhoto but with a bucket chosen by the caller. The event name is still
     * uploadPhoto, so Lua cannot tell the two apart by event.
     */
    public static void uploadPhoto2(final String userId, String path, String sessionId, String bucketName) {
        GameBridge.fileLog("PortraitManager.uploadPhoto2__" + userId + "__" + path + "__" + sessionId + "__" + bucketName);

        OSSClientUtils.userId = userId;
        OSSClientUtils.sessionId = sessionId;
        OSSClientUtils.uploadPhoto(userId, path, bucketName, new OSSClientUtils.OSSClientCallback() {
            @Override
            public void onUpload(int result, HashMap<String, String> photos) {
                JSONObject json = new JSONObject();
                try {
                    json.put("event", "uploadPhoto");
                    json.put("result", result);
                    JSONArray array = new JSONArray();
                    for (Map.Entry<String, String> item : photos.entrySet()) {
                        JSONObject obj = new JSONObject();
                        obj.put("path", item.getKey());
                        obj.put("url", item.getValue());
                        array.put(obj);
                    }
                    json.put("photos", array);

                    GameBridge.fileLog("PortraitManager.uploadPhoto__" + json);
                    GameBridge.executeLuaHandler(m_luaHandler, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaces any earlier handler, so every later event goes only to this one.
     */
    public static void registerLuaHandler(int handler) {
        m_luaHandler = handler;
    }

    /**
     * Checks only the write permission but requests both read and write, with request code 1.
     * Exceptions are printed and not rethrown.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Picasso 加载
    public static class PicassoImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            // Loads straight from the file path, scaled to fit within width x height, without
            // reading or writing Picasso's memory cache.
            Picasso.get().load(Uri.fromFile(new File(path))).resize(width, height).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            Picasso.get().load(Uri.fromFile(new File(path))).resize(width, height).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        }

        /**
         * Nothing to clear, because the loads above never store into Picasso's memory cache.
         */
        @Override
        public void clearMemoryCache() {
        }
    }
}
