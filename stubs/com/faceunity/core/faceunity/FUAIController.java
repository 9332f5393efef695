/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): loads AI models; a missing model file fails.
 */
package com.faceunity.core.faceunity;

import android.util.Log;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUAITypeEnum;

public class FUAIController {
    public void loadAIProcessor(String path, FUAITypeEnum type) {
        byte[] model = new FUBundleData(path).load();
        Log.d("FURenderKit", "AI model " + type + " loaded from " + path + " (" + model.length + " bytes)");
    }
}
