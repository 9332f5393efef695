/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the light makeup item and its textures.
 */
package com.faceunity.core.model.littleMakeup;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.BaseSingleModel;

public class LightMakeup extends BaseSingleModel {
    public LightMakeup(FUBundleData bundle) {
        super(bundle);
    }

    public void setEyeShadowTex(String path) { setParam("tex_eye", path); }
    public void setEyeBrowTex(String path) { setParam("tex_brow", path); }
    public void setBlusherTex(String path) { setParam("tex_blusher", path); }
    public void setEyeLashTex(String path) { setParam("tex_eyeLash", path); }
    public void setEyeLinerTex(String path) { setParam("tex_eyeLiner", path); }
    public void setPupilTex(String path) { setParam("tex_pupil", path); }
}
