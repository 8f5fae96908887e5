/*
 * Starts and stops camera preview for the render pipeline, sending preview into a SurfaceTexture
 * backed by a GL texture and computing the rotation code that frames are pushed with. startPreview
 * queues a retry loop on the render context. The loop waits until the source's native side exists
 * and a camera is open, then binds a new texture and starts preview, giving up after a bounded
 * number of attempts. mHasStarted records a started preview so repeat calls return early, and the
 * release and stop overrides clear it so the next call starts again. Each open or camera switch
 * recomputes mRotation from the camera orientation and the device rotation set at construction.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;

import java.io.IOException;

public class GRenderPreviewCameraThread extends CameraThread {
    private SurfaceTexture mSurfaceTexture = null;
    private int mTextureId = 0;
    private final GRenderSourceCamera mSourceCamera;
    /**
     * Read and written through synchronized accessors; it is true from a successful start until
     * the next stop or release.
     */
    private volatile boolean mHasStarted = false;
    /**
     * A Surface.ROTATION_* constant taken from the display; updateRotation maps it to degrees.
     */
    private int mDeviceRotation;

    /**
     * Read by getRotation for every pushed frame; it is volatile so that a value set by an open or
     * a toggle is seen there.
     */
    private volatile int mRotation;


    public GRenderPreviewCameraThread(Context context, GRenderSourceCamera sourceCamera) {
        super(context);
        mSourceCamera = sourceCamera;
    }

    public int getRotation() {
        return mRotation;
    }

    public synchronized boolean hasStarted() {
        return mHasStarted;
    }

    @Override
    public void openCamera() {
        super.openCamera();
        // Recomputed after opening, because the open may pick the front or the back camera.
        updateRotation(isUsingFront());
    }

    @Override
    protected synchronized void releaseInternal() {
        super.releaseInternal();
        setHasStarted(false);
    }

    public void setDeviceRotation(int rotation) {
        mDeviceRotation = rotation;
    }

    public synchronized void setHasStarted(boolean hasStarted) {
        mHasStarted = hasStarted;
    }

    /**
     * Guards isTryingPreview, so a task that finds the flag set returns at once instead of running
     * a second loop.
     */
    private final Object mPreviewLock = new Object();
    private boolean isTryingPreview = false;

    public void startPreview(GRenderContext rContext) {
        Log.e("scan_camera", "GRenderPreviewCameraThread startPreview");
        // The GLES20 calls below need a current GL context, so the work is queued with runOnDraw,
        // and requestRender follows to ask for a draw.
        rContext.runOnDraw(new RunnableEx() {
            @Override
            public void runSafe() {
                Log.e("scan_camera", "rContext.runOnDraw runSafe run");

                synchronized (mPreviewLock) {
                    if (isTryingPreview) {
                        Log.e("scan_camera", "GRenderPreviewCameraThread isTryingPreview, return");
                        return;
                    }

                    try {
                        isTryingPreview = true;
                        int count = 0;
                        // Each failed pass sleeps previewRetryInterval, and the counter allows
                        // previewRetryCount plus one passes; with a count of 3, the loop tries
                        // four times and then gives up silently.
                        while (true) {
                            Log.e("scan_camera", ">>>>>>>>>startPreview...");

                            if (hasStarted()) {
                                Log.e("scan_camera", "startPreview and mHasStarted, return...");
                                return;
                            }

                            if (mSourceCamera.hasNativeCreated()) {
                                Log.e("scan_camera", "startPreview and hasNativeCreated");
                                Camera camera = getCamera();
                                if (camera != null) {
                                    Log.e("scan_camera", "startPreview and camera not null");
                                    // The previous SurfaceTexture is released and its texture
                                    // deleted before a new one is made, so repeated starts don't
                                    // pile up GL textures.
                                    if (mSurfaceTexture != null) {
                                        mSurfaceTexture.release();
                                        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                                        mSurfaceTexture = null;
                                    }
                                    int[] textures = new int[1];
                                    GLES20.glGenTextures(1, textures, 0);
                                    mTextureId = textures[0];
                                    mSurfaceTexture = new SurfaceTexture(textures[0]);

                                    try {
                                        // An IOException from setPreviewTexture falls through to
                                        // the sleep and another attempt.
                                        camera.setPreviewTexture(mSurfaceTexture);
                                        camera.startPreview();
                                        setHasStarted(true);
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            try {
                                Log.e("scan_camera", "wait a mount retry startPreview");
                                Thread.sleep(previewRetryInterval);
                            } catch (InterruptedException ignored) {
                            }

                            if (count++ < previewRetryCount) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    } finally {
                        // Runs on every exit, including the early returns, so a later startPreview
                        // can run the loop again.
                        isTryingPreview = false;
                    }
                }
            }
        });
        rContext.requestRender();
    }

    @Override
    protected synchronized void stopPreviewInternal() {
        // Clearing the flag lets the next startPreview bind a new texture and start again instead
        // of returning early.
        super.stopPreviewInternal();
        setHasStarted(false);
    }

    @Override
    public void toggleCamera() {
        super.toggleCamera();
        updateRotation(isUsingFront());
    }

    @Override
    public void openCamera(boolean front) {
        super.openCamera(front);
        updateRotation(isUsingFront());
    }

    // Maps camera orientation plus device rotation to the renderer's rotation/flip code.
    private void updateRotation(boolean isUsingFront) {
        // The front camera adds the two angles and the back camera subtracts them, adding 360
        // first so the result stays within 0 to 359. For example, a back camera at 90 with
        // ROTATION_0 gives 90 and code 2, while a front camera at 270 with ROTATION_90 gives
        // (270+90)%360 = 0 and code 4.
        int cameraRotation = CameraConfig.getCameraDisplayOrientation();
        int deviceRotation = 0;
        switch (mDeviceRotation) {
            case Surface.ROTATION_0:
                deviceRotation = 0;
                break;
            case Surface.ROTATION_90:
                deviceRotation = 90;
                break;
            case Surface.ROTATION_180:
                deviceRotation = 180;
                break;
            case Surface.ROTATION_270:
                deviceRotation = 270;
                break;
            default:
                deviceRotation = 0;
        }

        // Stays 0 for a back camera whose combined angle is 0, and for any angle that is not a
        // multiple of 90.
        mRotation = 0;
        if (isUsingFront) {
            int rotation = (cameraRotation + deviceRotation) % 360;
            switch (rotation) {
                case 0:
                    mRotation = 4;
                    break;
                case 90:
                    mRotation = 5;
                    break;
                case 180:
                    mRotation = 3;
                    break;
                case 270:
                    mRotation = 6;
                    break;
            }
        } else {
            int rotation = ((cameraRotation - deviceRotation) + 360) % 360;
            switch (rotation) {
                case 90:
                    mRotation = 2;
                    break;
                case 180:
                    mRotation = 7;
                    break;
                case 270:
                    mRotation = 1;
                    break;
            }
        }
    }
}
