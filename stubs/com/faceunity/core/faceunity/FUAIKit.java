/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): face, hand and expression tracking. Without a licence nothing is tracked.
 */
package com.faceunity.core.faceunity;

public class FUAIKit {
    private static final FUAIKit sInstance = new FUAIKit();

    public static FUAIKit getInstance() {
        return sInstance;
    }

    public void faceProcessorSetFaceLandmarkQuality(int quality) {
    }

    public int isTracking() {
        return 0;
    }

    public void getFaceInfo(int faceId, String name, float[] out) {
    }

    public void getFaceInfo(int faceId, String name, int[] out) {
    }

    public int handProcessorGetNumResults() {
        return 0;
    }

    public int handDetectorGetResultGestureType(int index) {
        return 0;
    }
}
