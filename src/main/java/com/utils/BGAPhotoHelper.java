package com.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Camera and crop helper of the gallery/camera photo flow (SystemUtils.choosePhoto, takePhotoByCamera). */
public class BGAPhotoHelper {
    private final File mTakePhotoDir;
    private int mCropWidth;
    private int mCropHeight;
    private String mCameraFilePath;
    private String mCropFilePath;

    public BGAPhotoHelper(File takePhotoDir) {
        mTakePhotoDir = takePhotoDir;
    }

    public void setCropImageWidthHeight(int width, int height) {
        mCropWidth = width;
        mCropHeight = height;
    }

    /** A camera intent that writes the photo to a new file in the take-photo folder. */
    public Intent getTakePhotoIntent() throws IOException {
        if (!mTakePhotoDir.exists() && !mTakePhotoDir.mkdirs()) {
            throw new IOException("cannot create " + mTakePhotoDir);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File photo = new File(mTakePhotoDir, name);
        mCameraFilePath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    /** The file that the last camera intent writes. */
    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    /** The file that the last crop intent writes. */
    public String getCropFilePath() {
        return mCropFilePath;
    }

    /** A file path for a picked picture's uri (file, or a content uri of the media store). */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The system crop screen for inputFilePath, cutting the crop size set before into a new file of the take-photo folder. */
    public Intent getCropIntent(String inputFilePath) throws IOException {
        if (!mTakePhotoDir.exists() && !mTakePhotoDir.mkdirs()) {
            throw new IOException("cannot create " + mTakePhotoDir);
        }
        File crop = new File(mTakePhotoDir, "crop_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        mCropFilePath = crop.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(inputFilePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mCropWidth);
        intent.putExtra("aspectY", mCropHeight);
        intent.putExtra("outputX", mCropWidth);
        intent.putExtra("outputY", mCropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crop));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
