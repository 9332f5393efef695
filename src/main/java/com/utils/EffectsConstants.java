package com.utils;

public class EffectsConstants {
    // 纹理常量
    public static int Texure2D = 0x0DE1;
    public static int Texture_Oes = 36197;

    // 图像格式常量
    public static int RGBA8888 = 0;
    public static int BGRA8888 = 1;
    public static int BGR888 = 2;
    public static int RGB888 = 3;
    public static int BEF_AI_PIX_FMT_YUV420P = 5;
    public static int BEF_AI_PIX_FMT_NV12 = 6;
    public static int BEF_AI_PIX_FMT_NV21 = 7;
}
