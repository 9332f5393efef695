/*
 * Hosts the engine that runs the Lua scripts and handles the results of the photo screens it
 * starts. Every result first goes to PortraitManager. Successful picker, selector, gallery, camera
 * and crop results are then turned into file paths and passed on through PortraitManager's
 * callbacks. Gallery and camera pictures go through one crop step first.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.IM.TencentIM;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.utils.BGAPhotoHelper;
import com.utils.PortraitManager;
import com.utils.SystemUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.List;

/** The game's activity: the engine runs the Lua scripts in it. */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set once onCreate has finished its setup; nothing here clears it.
     */
    private static boolean isInitialized = false;

    public static boolean getIsInitialized() {
        return isInitialized;
    }

    /** Hands the running activity to the chat wrapper (TencentIM.getInstance calls this once). */
    public static void initTencentIm() {
        TencentIM.getInstance().initIMSdk((Cocos2dxActivity) getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.initAppActivity(this);
        AppUtils.syncIsDebug(this);
        // Set last, so getIsInitialized reports true only after both setup calls above have run.
        isInitialized = true;
    }

    /**
     * Photo results: the image picker (100) and the ID-card camera go to PortraitManager with their
     * own result codes; the picture selector (166/188 single, 909 multi-select) and the gallery or
     * camera photo (991/992, cropped under 993) report when they succeed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result-code check, so PortraitManager also sees cancelled and failed
        // results.
        PortraitManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The helper remembers the camera and crop file paths of the intents it built, and the
        // take-photo and crop cases below read them back.
        BGAPhotoHelper helper = SystemUtils.getBGAPhotoHelper();
        try {
            switch (requestCode) {
                case 166:
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
                    // Single selection: only the first picked item is reported.
                    if (!picked.isEmpty()) {
                        PortraitManager.pickPhotoCallback(pathOf(picked.get(0)));
                    }
                    break;
                case 909:
                    reportMultiSelect(PictureSelector.obtainMultipleResult(data));
                    break;
                case SystemUtils.REQUEST_CODE_CHOOSE_PHOTO:
                    // A gallery pick is resolved to a file path and sent on to the crop screen;
                    // the cropped file comes back under REQUEST_CODE_CROP.
                    String chosen = BGAPhotoHelper.getFilePathFromUri(this, data.getData());
                    startActivityForResult(helper.getCropIntent(chosen), SystemUtils.REQUEST_CODE_CROP);
                    break;
                case SystemUtils.REQUEST_CODE_TAKE_PHOTO:
                    startActivityForResult(helper.getCropIntent(helper.getCameraFilePath()), SystemUtils.REQUEST_CODE_CROP);
                    break;
                case SystemUtils.REQUEST_CODE_CROP:
                    PortraitManager.pickPhotoCallback(helper.getCropFilePath());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from these steps is reported instead of escaping onActivityResult.
            SystemUtils.reportError(e);
        }
    }

    /** The file of a selector result: cropped, else compressed, else the original. */
    private static String pathOf(LocalMedia media) {
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        // For example, a compressed but uncropped item gives its compress path; with neither, the
        // real path is used unless it is empty, then the plain path.
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }

    /** A video goes alone with its size and orientation; images go as "a||b" paths and "w1,w2" sizes. */
    private static void reportMultiSelect(List<LocalMedia> media) {
        if (media.isEmpty()) {
            return;
        }
        LocalMedia first = media.get(0);
        String mimeType = String.valueOf(first.getMimeType());
        // Only the first item's MIME type decides the branch; a null type becomes the text "null"
        // and is treated as images.
        if (mimeType.contains("video")) {
            PortraitManager.pickPhotoCallback5(pathOf(first), "", "", first.getWidth(), first.getHeight(), first.getOrientation(), mimeType, 0);
            return;
        }
        StringBuilder paths = new StringBuilder();
        StringBuilder widths = new StringBuilder();
        StringBuilder heights = new StringBuilder();
        for (LocalMedia item : media) {
            // Separators go before every item but the first, so two images give paths
            // "a.jpg||b.jpg", widths "720,1080" and heights "1280,1920".
            if (paths.length() > 0) {
                paths.append("||");
                widths.append(",");
                heights.append(",");
            }
            paths.append(pathOf(item));
            widths.append(item.getWidth());
            heights.append(item.getHeight());
        }
        PortraitManager.pickPhotoCallback5(paths.toString(), widths.toString(), heights.toString(), 0, 0, 0, mimeType, 0);
    }
}
