/*
 * Shared integer constants: the two OpenGL texture targets used by effects code, and the numeric
 * codes that identify pixel layouts.
 */
package com.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class EffectsConstants {
    // 纹理常量
    public static int Texure2D = GLES20.GL_TEXTURE_2D;
    public static int Texture_Oes = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    // 图像格式常量
    public static int RGBA8888 = 0;
    public static int BGRA8888 = 1;
    public static int BGR888 = 2;
    public static int RGB888 = 3;
    /**
     * Codes skip 4; the YUV and NV formats continue at 5.
     */
    public static int BEF_AI_PIX_FMT_YUV420P = 5;
    public static int BEF_AI_PIX_FMT_NV12 = 6;
    public static int BEF_AI_PIX_FMT_NV21 = 7;
}
