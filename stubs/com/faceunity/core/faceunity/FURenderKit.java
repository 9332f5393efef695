/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the renderer. Without a licence it draws no effect: a frame comes out as it went in.
 */
package com.faceunity.core.faceunity;

import android.util.Log;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.model.BaseSingleModel;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.littleMakeup.LightMakeup;

public class FURenderKit {
    private static FURenderKit sInstance;
    private final FUAIController aiController = new FUAIController();
    private final PropContainer propContainer = new PropContainer();
    private FaceBeauty faceBeauty;
    private LightMakeup lightMakeup;

    public static synchronized FURenderKit getInstance() {
        if (sInstance == null) {
            sInstance = new FURenderKit();
        }
        return sInstance;
    }

    public void createEGLContext() {
    }

    public FUAIController getFUAIController() {
        return aiController;
    }

    public PropContainer getPropContainer() {
        return propContainer;
    }

    /** Loads the item's bundle; a missing file throws. */
    public void setFaceBeauty(FaceBeauty item) {
        load(item);
        faceBeauty = item;
    }

    public void setLightMakeup(LightMakeup item) {
        load(item);
        lightMakeup = item;
    }

    private static void load(BaseSingleModel item) {
        item.bundle.load();
        Log.d("FURenderKit", item.getClass().getSimpleName() + " loaded " + item.bundle.path);
    }

    public FURenderOutputData renderWithInput(FURenderInputData input) {
        return new FURenderOutputData(new FURenderOutputData.FUTexture(input.getTexture().texId));
    }
}
