/*
 * Stand-in for the free crop view of the image picker fork (com.isseiaoki.simplecropview, no
 * registry serves it). The frame starts as the whole image (FREE, FIT_IMAGE) or as the largest
 * middle part in the focus ratio (CUSTOM); nobody drags it here. The cut keeps its own size.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lzy.imagepicker.view.CropImageView;

public class FreeCropImageView extends ImageView {
    public enum CropMode {
        FIT_IMAGE, FREE, CUSTOM
    }

    private CropMode mode = CropMode.FREE;
    private int ratioW = 1;
    private int ratioH = 1;

    public FreeCropImageView(Context context) {
        super(context);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
    }

    public void setCustomRatio(int ratioW, int ratioH) {
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    public Bitmap getCroppedBitmap(String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        return mode == CropMode.CUSTOM ? CropImageView.centerRegion(src, ratioW, ratioH) : src;
    }
}
