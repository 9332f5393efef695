/*
 * Stand-in for the ID-card camera library (com.wildma.idcardcamera, a fork that no registry
 * serves). openCamera starts the plain camera screen (CameraActivity) for the card side; its
 * result comes back under the side's type as request code, with RESULT_CODE and the image path.
 */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int RESULT_CODE = 0x14;
    static final String IMAGE_PATH = "image_path";
    static final String TAKE_TYPE = "take_type";

    /** JPEG quality of the camera's frame bytes, and of the saved picture. */
    public static int COMPRESS_IMAGE_FROM_BYTE_QUALITY = 100;
    public static int COMPRESS_IMAGE_QUALITY = 80;

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    public void openCamera(int type) {
        Intent intent = new Intent(activity, CameraActivity.class).putExtra(TAKE_TYPE, type);
        activity.startActivityForResult(intent, type);
    }

    public static String getImagePath(Intent data) {
        return data == null ? "" : data.getStringExtra(IMAGE_PATH);
    }
}
