/*
 * Opens a multi-select PictureSelector gallery on the Cocos activity for images and/or videos,
 * with a camera entry, video length limits, compression and a fixed request code. One lazily
 * created instance is shared. Any exception while building or launching the picker goes to
 * SystemUtils.reportError instead of reaching the caller.
 */
package com.utils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

public class PhotoVideoPicUtils {
    private static PhotoVideoPicUtils _instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PhotoVideoPicUtils getInstance() {
        if (_instance != null) {
            return _instance;
        }

        _instance = new PhotoVideoPicUtils();
        return _instance;
    }


    public boolean isPhotoAndVideo1 = true;

    //选择图片和视频
    public void startImageVideoPicker(int width, int videoTime, int videoMITime, int maxPhotoNum, int requestedVideoQuality, float videoSmallRatio, int videoType) {

        //调用系统相机录制
        int  videoQuality=1;
        // Inverts the caller's flag: a requested quality of 1 becomes 0 for the system camera, and
        // every other value, 0 included, becomes 1.
        if (requestedVideoQuality == 1){
            videoQuality=0;
        }

        // Kept false so images and videos cannot be mixed in one multi-selection.
        Boolean isWithVideoImage = false;
        try {
            // compressQuality takes videoSmallRatio as a percentage truncated toward zero, so 0.5f
            // gives 50. The selection comes back under request code 909, with up to maxPhotoNum
            // images or one video, each video kept between videoMITime and videoTime seconds.
            PictureSelector.create(SystemUtils.getCocosAppActivity())
                    .openGallery(videoType)//选择图片类型 全部,图片或者视频
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.MULTIPLE)//多选
                    .isWithVideoImage(isWithVideoImage) // 图片和视频是否可以同选,只针对多选模式
                    .isCamera(true)
                    .recordVideoSecond(videoTime)//视频录制时长
                    .videoMinSecond(videoMITime)
                    .videoMaxSecond(videoTime)
                    .isEnableCrop(false)  //剪裁
                    .maxSelectNum(maxPhotoNum)  //最大张数
                    .maxVideoSelectNum(1)
                    .isSingleDirectReturn(true)  // 是否单选模式下，压缩后是否直接返回
                    .isCompress(true)
                    .compressQuality((int) (videoSmallRatio * 100))
                    .setCameraVideoFormat(".mp4")//视频录制格式
                    .videoQuality(videoQuality)//系统相机 录制质量
                    .scaleEnabled(true)  //是否载入缩放
                    .forResult(909);
        }catch (Exception e){
            SystemUtils.reportError(e);
        }

    }
}
