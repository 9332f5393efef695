/*
 * Opens a single-image PictureSelector gallery on the Cocos activity, with a camera entry and a
 * square crop step whose output size is the given width and height. The instance is created lazily
 * and shared, and exceptions from launching go to SystemUtils.reportError.
 */
package com.utils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectorUtils {
    private static PictureSelectorUtils _instance;

    public static PictureSelectorUtils getInstance() {
        if (_instance != null) {
            return _instance;
        }

        _instance = new PictureSelectorUtils();
        return _instance;
    }

    public void startSelectPicture(int width, int height) {
        try {
            // The pick comes back under PictureConfig.CHOOSE_REQUEST. Rotation is turned off in
            // the cropper, while scaling stays on.
            PictureSelector.create(SystemUtils.getCocosAppActivity())
                    .openGallery(PictureMimeType.ofImage())//只选择图片
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)//单选
                    .isCamera(true)
                    .isEnableCrop(true)  //剪裁
                    .cropImageWideHigh(width, height)
                    .withAspectRatio(1, 1)
                    .isSingleDirectReturn(true)  // 是否单选模式下，压缩后是否直接返回
                    .setCropDimmedColor(0x8c000000)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .rotateEnabled(false)
                    .scaleEnabled(true)  //是否载入缩放
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }catch (Exception e){
            SystemUtils.reportError(e);
        }

    }
}
