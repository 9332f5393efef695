/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the sticker prop.
 */
package com.faceunity.core.model.prop.sticker;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.prop.Prop;

public class Sticker extends Prop {
    public Sticker(FUBundleData bundle) {
        super(bundle);
    }
}
