/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): one frame to render: a texture and its render settings.
 */
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUExternalInputEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;

public class FURenderInputData {
    public final int width;
    public final int height;
    private FUTexture texture;
    private final FURenderConfig renderConfig = new FURenderConfig();

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTexture(FUTexture texture) {
        this.texture = texture;
    }

    public FUTexture getTexture() {
        return texture;
    }

    public FURenderConfig getRenderConfig() {
        return renderConfig;
    }

    public static class FUTexture {
        public final FUInputTextureEnum type;
        public final int texId;

        public FUTexture(FUInputTextureEnum type, int texId) {
            this.type = type;
            this.texId = texId;
        }
    }

    /** Settings that the native renderer reads; the stand-in keeps them. */
    public static class FURenderConfig {
        public FUExternalInputEnum externalInputType;
        public int inputOrientation;
        public int deviceOrientation;
        public FUTransformMatrixEnum inputBufferMatrix;
        public FUTransformMatrixEnum inputTextureMatrix;
        public FUTransformMatrixEnum outputMatrix;
        public CameraFacingEnum cameraFacing;
        public boolean needBufferReturn;

        public void setExternalInputType(FUExternalInputEnum v) { externalInputType = v; }
        public void setInputOrientation(int v) { inputOrientation = v; }
        public void setDeviceOrientation(int v) { deviceOrientation = v; }
        public void setInputBufferMatrix(FUTransformMatrixEnum v) { inputBufferMatrix = v; }
        public void setInputTextureMatrix(FUTransformMatrixEnum v) { inputTextureMatrix = v; }
        public void setOutputMatrix(FUTransformMatrixEnum v) { outputMatrix = v; }
        public void setCameraFacing(CameraFacingEnum v) { cameraFacing = v; }
        public void setNeedBufferReturn(boolean v) { needBufferReturn = v; }
    }
}
