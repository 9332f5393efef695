/*
 * Stand-in for the image picker library (com.lzy.imagepicker, a fork that no registry serves):
 * the shared settings that the gallery screen (ui.ImageGridActivity) and its crop views read.
 */
package com.lzy.imagepicker;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker sInstance;

    ImageLoader imageLoader;
    boolean multiMode = true;
    boolean showCamera = true;
    boolean crop = true;
    boolean saveRectangle = false;
    CropImageView.Style style = CropImageView.Style.RECTANGLE;
    int focusWidth = 280;
    int focusHeight = 280;
    int outPutX = 800;
    int outPutY = 800;
    boolean freeCrop = false;
    FreeCropImageView.CropMode freeCropMode = FreeCropImageView.CropMode.FREE;

    /**
     * The instance is made here without the lock that the library's getInstance takes around
     * creation.
     */
    public static ImagePicker getInstance() {
        if (sInstance == null) sInstance = new ImagePicker();
        return sInstance;
    }

    public ImageLoader getImageLoader() { return imageLoader; }
    public boolean isMultiMode() { return multiMode; }
    public boolean isCrop() { return crop; }
    public boolean isFreeCrop() { return freeCrop; }
    public FreeCropImageView.CropMode getFreeCropMode() { return freeCropMode; }
    public CropImageView.Style getStyle() { return style; }
    public boolean isSaveRectangle() { return saveRectangle; }
    public int getFocusWidth() { return focusWidth; }
    public int getFocusHeight() { return focusHeight; }
    public int getOutPutX() { return outPutX; }
    public int getOutPutY() { return outPutY; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public void setSaveRectangle(boolean saveRectangle) { this.saveRectangle = saveRectangle; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }
    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }
    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }
    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }

    public void setFreeCrop(boolean freeCrop, FreeCropImageView.CropMode mode) {
        this.freeCrop = freeCrop;
        this.freeCropMode = mode;
    }
}
