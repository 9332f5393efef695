/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): a prop item (sticker, gesture or expression).
 */
package com.faceunity.core.model.prop;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.BaseSingleModel;

public class Prop extends BaseSingleModel {
    public Prop(FUBundleData bundle) {
        super(bundle);
    }
}
