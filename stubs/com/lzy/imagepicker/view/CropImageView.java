/*
 * Stand-in for the image picker library (com.lzy.imagepicker, a fork that no registry serves):
 * the crop view. It shows the picked image and cuts the frame of the focus size's shape out of its
 * middle (nobody drags the frame here), scaled to the output size.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private int focusWidth = 1;
    private int focusHeight = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public void setFocus(int width, int height) {
        focusWidth = width;
        focusHeight = height;
    }

    public Bitmap getCropBitmap(String path, int outPutX, int outPutY) {
        Bitmap region = centerRegion(BitmapFactory.decodeFile(path), focusWidth, focusHeight);
        return region == null ? null : Bitmap.createScaledBitmap(region, outPutX, outPutY, true);
    }

    /** The largest part of the middle of src whose sides are in the ratio ratioW:ratioH. */
    public static Bitmap centerRegion(Bitmap src, int ratioW, int ratioH) {
        if (src == null || ratioW <= 0 || ratioH <= 0) return src;
        int w = src.getWidth();
        int h = w * ratioH / ratioW;
        if (h > src.getHeight()) {
            h = src.getHeight();
            w = h * ratioW / ratioH;
        }
        return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
    }
}
