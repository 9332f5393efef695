/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the hand gesture prop.
 */
package com.faceunity.core.model.prop.gesture;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.prop.Prop;

public class GestureRecognition extends Prop {
    public GestureRecognition(FUBundleData bundle) {
        super(bundle);
    }
}
