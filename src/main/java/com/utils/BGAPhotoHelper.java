package com.utils;

import android.content.Intent;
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
}
