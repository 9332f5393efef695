package com.utils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Camera frames for the beauty path: an NV21 frame becomes an RGBA picture kept under an int id
 * (a texture), which is read back into a buffer.
 */
public class ImageUtil {
    private static final Map<Integer, Texture> sTextures = new HashMap<>();
    private static int sNextId = 1;
    private int mFrameTexture = 0;

    private static class Texture {
        final int width;
        final int height;
        final byte[] rgba;

        Texture(int width, int height, byte[] rgba) {
            this.width = width;
            this.height = height;
            this.rgba = rgba;
        }
    }

    /**
     * nv21 is a picture width wide and height tall. It is turned clockwise by rotation degrees and then,
     * when mirror is set, flipped left to right. Each call reuses this object's texture id.
     */
    public int transferNV21ToTexture(byte[] nv21, int width, int height, int rotation, boolean mirror) {
        int srcW = width;
        int srcH = height;
        int turn = ((rotation % 360) + 360) % 360 / 90;
        int outW = turn % 2 == 0 ? srcW : srcH;
        int outH = turn % 2 == 0 ? srcH : srcW;
        byte[] rgba = new byte[outW * outH * 4];
        for (int y = 0; y < srcH; y++) {
            for (int x = 0; x < srcW; x++) {
                int yy = nv21[y * srcW + x] & 0xff;
                int uv = srcW * srcH + (y / 2) * srcW + (x / 2) * 2;
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int ox, oy;
                if (turn == 1) {
                    ox = srcH - 1 - y;
                    oy = x;
                } else if (turn == 2) {
                    ox = srcW - 1 - x;
                    oy = srcH - 1 - y;
                } else if (turn == 3) {
                    ox = y;
                    oy = srcW - 1 - x;
                } else {
                    ox = x;
                    oy = y;
                }
                if (mirror) {
                    ox = outW - 1 - ox;
                }
                int o = (oy * outW + ox) * 4;
                rgba[o] = clamp(yy + 1.402f * v);
                rgba[o + 1] = clamp(yy - 0.344f * u - 0.714f * v);
                rgba[o + 2] = clamp(yy + 1.772f * u);
                rgba[o + 3] = (byte) 255;
            }
        }
        synchronized (sTextures) {
            if (mFrameTexture == 0) {
                mFrameTexture = sNextId++;
            }
            sTextures.put(mFrameTexture, new Texture(outW, outH, rgba));
        }
        return mFrameTexture;
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Reads texture texId back as RGBA, scaled to width*ratio by height*ratio, into a heap buffer.
     * Only RGBA output is made; an unknown id gives null.
     */
    public ByteBuffer transferTextureToBuffer(int texId, int srcTarget, int outFormat, int width, int height, float ratio) {
        Texture tex;
        synchronized (sTextures) {
            tex = sTextures.get(texId);
        }
        if (tex == null) {
            return null;
        }
        int outW = (int) (width * ratio);
        int outH = (int) (height * ratio);
        ByteBuffer out = ByteBuffer.allocate(outW * outH * 4);
        for (int y = 0; y < outH; y++) {
            int sy = y * tex.height / outH;
            for (int x = 0; x < outW; x++) {
                int sx = x * tex.width / outW;
                out.put(tex.rgba, (sy * tex.width + sx) * 4, 4);
            }
        }
        out.rewind();
        return out;
    }
}
