/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the face beauty item.
 */
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.BaseSingleModel;

public class FaceBeauty extends BaseSingleModel {
    public FaceBeauty(FUBundleData bundle) {
        super(bundle);
    }
}
