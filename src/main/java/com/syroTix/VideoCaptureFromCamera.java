/*
 * Runs an Android camera preview on a dedicated looper thread and passes each preview frame on
 * when a static mode flag is 1: the frame goes through a renderer, and the RGBA result goes to a
 * static callback. Public calls mostly set fields and post tasks. Opening, configuring, restarting
 * and releasing the camera all run on that thread, so the camera, buffer pool and texture are
 * handled only there. Callers set size and frame rate first, then call startCapture. setFrontCam
 * restarts an open camera with the other facing, and stopCapture blocks until the release task has
 * run or a timeout passes.
 */
package com.syroTix;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.FaceUnity.FaceUnityManager;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The camera delivers frames to onPreviewFrame on the looper of the thread that opened it, which
 * here is the capture thread.
 */
public class VideoCaptureFromCamera implements Camera.PreviewCallback {
    private static final String TAG = VideoCaptureFromCamera.class.getName();

    private Camera mCam = null;
    private Camera.CameraInfo mCamInfo = null;
    /**
     * 1 selects the front-facing camera; any other value selects the back-facing one.
     */
    private int mFront = 1;
    /**
     * Width and height stay 0 until setCameraSize succeeds; they size both the preview and the
     * frame buffers.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mFrameRate = 15;
    /**
     * byte[] does not override equals or hashCode, so membership here is by identity, and a frame
     * in an array outside the current set is dropped.
     */
    private final Set<byte[]> queuedBuffers = new HashSet<>();
    private static final int NUMBER_OF_CAPTURE_BUFFERS = 3;
    private int mFrameSize = 0;
    /**
     * Created on the first start and kept across stops, so later starts reuse the same looper
     * thread.
     */
    private HandlerThread mThread = null;
    private volatile Handler cameraThreadHandler = null;
    /**
     * Set while capture is requested; it gates posting, the tasks on the capture thread and frame
     * handling.
     */
    private final AtomicBoolean isCameraRunning = new AtomicBoolean();
    private final Object pendingCameraRestartLock = new Object();
    private volatile boolean pendingCameraRestart = false;
    private static final int CAMERA_STOP_TIMEOUT_MS = 7000;

    private SurfaceTexture mTexture;

    private static VideoCaptureFromCamera instance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized VideoCaptureFromCamera getInstance() {
        if (instance == null) {
            synchronized (VideoCaptureFromCamera.class) {
                instance = new VideoCaptureFromCamera();
            }
        }
        return instance;
    }

    /**
     * Returns the requested facing when it is already selected. Otherwise it stores the value and
     * asks for a restart; if capture is not running the post fails and nothing restarts, but the
     * stored facing is used at the next start. Example: with mFront 1, setFrontCam(0) stores 0,
     * and the restarted camera is the first back-facing one.
     */
    public int setFrontCam(int front) {
        if (mFront == front) {
            return front;
        }
        this.mFront = front;
        restartCam();
        return mFront;
    }

    /**
     * A request that arrives while another is pending is dropped. The flag is cleared after the
     * posted task runs, when posting fails, and when a full stop drops the task; otherwise every
     * later switch would be ignored.
     */
    private void restartCam() {
        synchronized (pendingCameraRestartLock) {
            if (pendingCameraRestart) {
                Log.w(TAG, "Ignoring camera switch request.");
                return;
            }
            pendingCameraRestart = true;
        }

        // Posting returns false when there is no handler, capture is stopped, or the looper
        // rejects the message, and in those cases the task never runs.
        if (!maybePostOnCameraThread(() -> {
            // false keeps isCameraRunning set, so createCameraAndStart passes its running check.
            stopCaptureOnCameraThread(false);
            createCameraAndStart();

            synchronized (pendingCameraRestartLock) {
                pendingCameraRestart = false;
            }
        })) {
            synchronized (pendingCameraRestartLock) {
                pendingCameraRestart = false;
            }
        }
    }

    /**
     * Waits at most CAMERA_STOP_TIMEOUT_MS (7 s) for the capture thread to release the camera; a
     * timeout is only logged, and the method still returns normally.
     */
    public void stopCapture() {
        try {
            if (!isCameraRunning.get()) {
                return;
            }
            final CountDownLatch barrier = new CountDownLatch(1);
            final boolean didPost =
                    maybePostOnCameraThread(() -> {
                        // true clears the running flag and removes other queued tasks posted with
                        // this token, so a pending restart cannot reopen the camera afterwards.
                        stopCaptureOnCameraThread(true);
                        barrier.countDown();
                    });
            if (!didPost) {
                Log.e(TAG, "Calling stopCapture() for already stopped camera.");
                return;
            }

            if (!barrier.await(CAMERA_STOP_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.e(TAG, "Camera stop timeout");
            }
            Log.d(TAG, "stopCapture done");
        } catch (Exception e) {
            Log.d(TAG, "stopCapture Exception :" + e.getMessage());
        }
    }

    public void startCapture() {
        try {
            // getAndSet checks and sets in one atomic step, so of two concurrent callers only the
            // first goes on; later calls return until a full stop clears the flag.
            if (isCameraRunning.getAndSet(true)) {
                return;
            }
            if (mThread == null) {
                mThread = new HandlerThread("camera-cap");
                mThread.start();
            }
            cameraThreadHandler = new Handler(mThread.getLooper());
            // Posted without a token, so removeCallbacksAndMessages(this) does not drop this start
            // task.
            cameraThreadHandler.post(() -> {
                createCameraAndStart();
            });
        } catch (Exception e) {
            Log.d(TAG, "startCapture Exception :" + e.getMessage());
        }
    }

    /**
     * Throws on any thread other than the capture thread; before the first start the handler is
     * null, and the check only logs and lets the caller go on.
     */
    private void checkIsOnCameraThread() {
        if (cameraThreadHandler == null) {
            Log.e(TAG, "Camera is not initialized - can't check thread.");
        } else if (Thread.currentThread() != cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * The token is this instance, so a full stop can remove every pending task at once. The time
     * is now, so the task runs as soon as the looper reaches it.
     */
    private boolean maybePostOnCameraThread(Runnable runnable) {
        return cameraThreadHandler != null && isCameraRunning.get()
                && cameraThreadHandler.postAtTime(
                runnable, this, SystemClock.uptimeMillis());
    }

    private void createCameraAndStart() {
        try {
            checkIsOnCameraThread();

            // Covers a start or restart task that runs after a stop has already cleared the flag.
            if (!isCameraRunning.get()) {
                Log.e(TAG, "startCaptureOnCameraThread: Camera is stopped");
                return;
            }

            int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            if (mFront == 1) {
                facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }

            // An open camera is kept as it is; a restart reaches this point only after releasing
            // it.
            if (mCam != null) {
                return;
            }
            // Preview needs a target texture even though frames are read through the callback; a
            // stop releases the texture, so each open after a stop makes a new one.
            if (mTexture == null) {
                mTexture = new SurfaceTexture(0x0a);
            }

            mCamInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();

            // Opens the first camera whose facing matches; on a match mCamInfo keeps that camera's
            // info, and its orientation is later passed with each frame.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, mCamInfo);
                if (mCamInfo.facing == facing) {
                    mCam = Camera.open(i);
                    break;
                }
            }

            /* fallback to default camera when available */
            if (mCam == null) {
                Log.i(TAG, "[WARNING] no camera found, try default\n");
                // Camera.open() without an index opens the first back-facing camera and returns
                // null when the device has none.
                mCam = Camera.open();
                if (mCam == null) {
                    Log.i(TAG, "[ERROR] no camera found\n");
                    return;
                }
            }

            Camera.Parameters parameters = mCam.getParameters();
            // setCameraSize must be called first. A size the device does not support makes
            // setParameters throw, and the catch below logs it and stops the capture.
            parameters.setPreviewSize(mWidth, mHeight);
            // Camera fps ranges are scaled by 1000, so mFrameRate 15 matches only a fixed range
            // [15000, 15000]; if no fixed range equals it, the device default stays.
            for (int[] r : parameters.getSupportedPreviewFpsRange()) {
                if ((r[0] == r[1]) && (r[0] == mFrameRate * 1000)) {
                    parameters.setPreviewFpsRange(r[0], r[1]);
                    break;
                }
            }
            parameters.setRecordingHint(false);

            /* set auto-focus (if any) */
            for (String mode : parameters.getSupportedFocusModes()) {
                if (mode.compareTo("continuous-video") == 0) {
                    try {
                        parameters.setFocusMode(mode);
                    } catch (Exception e) {
                        Log.i(TAG, "[WARNING] vcap: set focus mode error (stack trace followed)!!!\n");
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }
            }

            mCam.setParameters(parameters);

            createPool();

            // The 90-degree rotation affects only how the texture is displayed; the bytes handed
            // to onPreviewFrame are not rotated.
            mCam.setDisplayOrientation(90);
            mCam.setPreviewTexture(mTexture);
            // With buffer callbacks the camera fills only buffers queued through
            // addCallbackBuffer, so the pool must exist before preview starts.
            mCam.setPreviewCallbackWithBuffer(this);
            mCam.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "createCamOnCameraThread Exception :" + e.getMessage());
            // true clears the running flag, so a failed open leaves capture stopped and a later
            // startCapture can try again.
            stopCaptureOnCameraThread(true);
        }
    }

    /**
     * Frame size is width × height × 3/2 bytes, the 12 bits per pixel of the default NV21 preview
     * format; for 640 × 480 that is 460800 bytes. Clearing first means arrays from an earlier pool
     * are no longer accepted.
     */
    private void createPool() {
        queuedBuffers.clear();
        mFrameSize = mWidth * mHeight * 3 / 2;
        for (int i = 0; i < NUMBER_OF_CAPTURE_BUFFERS; ++i) {
            final ByteBuffer buffer = ByteBuffer.allocateDirect(mFrameSize);
            queuedBuffers.add(buffer.array());
            mCam.addCallbackBuffer(buffer.array());
        }
    }

    /**
     * false releases only the camera and texture and keeps the running flag and queued tasks, as a
     * restart needs; true is a full stop.
     */
    private void stopCaptureOnCameraThread(boolean stopHandler) {
        try {
            checkIsOnCameraThread();
            Log.d(TAG, "stopCaptureOnCameraThread");

            if (stopHandler) {
                isCameraRunning.set(false);
                cameraThreadHandler.removeCallbacksAndMessages(this);
                synchronized (pendingCameraRestartLock) {
                    pendingCameraRestart = false;
                }
            }

            if (mCam != null) {
                // Preview stops and the callback is detached before release, so no frame arrives
                // for a released camera.
                mCam.stopPreview();
                mCam.setPreviewCallbackWithBuffer(null);
                mCam.release();
                mCam = null;
            }
            queuedBuffers.clear();
            mCamInfo = null;
            if (mTexture != null) {
                mTexture.release();
            }
            mTexture = null;
        } catch (Exception e) {
            Log.d(TAG, "stopCaptureOnCameraThread Exception :" + e.getMessage());
        }
    }

    /**
     * Frames from arrays outside the current pool are dropped without being requeued. Others are
     * rendered when the mode flag is 1, with the sensor orientation and a front-camera flag, and
     * the RGBA result is passed on with height before width. Each accepted buffer goes back to the
     * camera at the end; without that the three buffers would run out and frames would stop.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        checkIsOnCameraThread();

        if (!isCameraRunning.get()) {
            Log.e(TAG, "onPreviewFrame: Camera is stopped");
            return;
        }
        if (!queuedBuffers.contains(bytes)) {
            return;
        }
        if (ZegoVoice.faceBeautyMode == 1) {
            ByteBuffer buffer =
                    FaceUnityManager.getInstance().renderItemsToPixelBuffer(bytes, mWidth, mHeight, mCamInfo.orientation, mFront == 1);
            if (buffer != null) {
                ZegoVoice.onSelfCameraDataRGBA(buffer, buffer.array().length, mHeight, mWidth, 0);
            }
        }
        camera.addCallbackBuffer(bytes);
    }

    private Map<Integer, ByteBuffer> bufferDataMap = new HashMap<>();
    private ByteBuffer getByteBuffer(int length){
        if (bufferDataMap.get(length) == null) {
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(length);
            bufferDataMap.put(length, byteBuffer);
            return byteBuffer;
        } else {
            return bufferDataMap.get(length);
        }
    }

    /**
     * Only stored; it is read when the camera is next opened, so a running camera keeps its rate
     * until a restart or a new start.
     */
    public void setCameraFrame(int frame) {
        mFrameRate = frame;
    }

    /**
     * Takes height first, then width. Returns false and changes nothing while capture runs, when
     * the size is unchanged, or when either side is 0. Example: setCameraSize(480, 640) sets width
     * 640 and height 480 and returns true; repeating the call returns false.
     */
    public boolean setCameraSize(int height, int width) {
        if (isCameraRunning.get()) {
            return false;
        }
        if (mWidth == width && mHeight == height) {
            return false;
        }
        if (width*height == 0) {
            return false;
        }
        mWidth = width;
        mHeight = height;
        return true;
    }
}
