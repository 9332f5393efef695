/*
 * Opens a single-pick gallery for photos and videos, with the camera available, and hands the
 * chosen item back through onActivityResult with request code 166; one shared instance is created
 * lazily by getInstance.
 */
package com.utils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PhotoPickerUtils {
    public PhotoPickerUtils(){}

    private static PhotoPickerUtils _instance;

    public void startImagePicker(int cropSize, int maxSecond, int quality) {

        try{
            // cropSize sets both crop sides with a 1:1 ratio, so picked images come back square;
            // maxSecond caps both recorded and selectable video length.
            PictureSelector.create(SystemUtils.getCocosAppActivity())
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .isCamera(true)
                    .recordVideoSecond(maxSecond)
                    .videoMaxSecond(maxSecond)
                    .isEnableCrop(true)
                    .cropImageWideHigh(cropSize, cropSize)
                    .withAspectRatio(1, 1)
                    .isSingleDirectReturn(true)
                    .setCropDimmedColor(0x8C000000)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .isCompress(true)
                    .setCameraVideoFormat(".mp4")
                    .videoQuality(quality)
                    .scaleEnabled(true)
                    .forResult(
                            166);//结果回调onActivityResult code
        }catch (Exception e){
            // Failures while building or launching the picker are reported, not rethrown.
            SystemUtils.reportError(e);
        }

    }

    public static PhotoPickerUtils getInstance()
    {
        if(_instance != null)
        {
            return _instance;
        }

        _instance = new PhotoPickerUtils();
        return _instance;
    }
}
