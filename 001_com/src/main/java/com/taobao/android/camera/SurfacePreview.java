/*
 * Shows camera preview directly in a SurfaceView and forwards preview frames to outside listeners.
 * The constructor registers camera callbacks on a SurfacePreviewCameraThread that pass open,
 * failure and release events to the outer callback. It also registers a frame callback that fans
 * each frame out to the listener list. The surface callback tracks whether the surface exists and
 * starts preview when the surface is created. startPreview hands the holder to the camera thread,
 * which retries until a camera is open, and the other methods forward to the camera thread.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public class SurfacePreview implements ICameraPreview {
    private final Context mContext;
    private SurfaceView mSurfaceView;
    private SurfacePreviewCameraThread mCameraThread;
    private FrameLayout mContainer;
    /**
     * Set by the surface callback; onResume checks it to decide whether to register that callback
     * again.
     */
    private boolean mSurfaceReady = false;
    private CameraThread.CameraCallback mOuterCameraCallback;
    // Copied on write, so a frame reads it without a lock while add and remove change it.
    private volatile CopyOnWriteArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new CopyOnWriteArrayList<>();
    private boolean mTorchOn;
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Preview is started once the surface exists, since the holder is what the camera
            // thread shows preview on.
            mSurfaceReady = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceReady = false;
        }
    };

    public SurfacePreview(Context context) {
        mContext = context;
        mCameraThread = new SurfacePreviewCameraThread(context);
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpenFailed() {
                if (mOuterCameraCallback != null) {
                    mOuterCameraCallback.onCameraOpenFailed();
                }
            }

            @Override
            public void onCameraOpened(int width, int height) {
                mTorchOn = false;
                if (mOuterCameraCallback != null) {
                    mOuterCameraCallback.onCameraOpened(width, height);
                }
            }

            @Override
            public void onCameraReleased() {
                mTorchOn = false;
                if (mOuterCameraCallback != null) {
                    mOuterCameraCallback.onCameraReleased();
                }
            }
        });

        // Frames are used here only for the listeners. The list is read once into a local because
        // destroy may set the field to null.
        mCameraThread.setPreviewFrameCallback(false, new PreviewFrameCallback() {
            @Override
            public void onFrame(byte[] bytes, Camera camera, boolean isUsingFront) {
                final CopyOnWriteArrayList<PreviewFrameCallback> callbacks = mOutterFrameCallbacks;
                if (callbacks != null && callbacks.size() > 0) {
                    for (PreviewFrameCallback callback : callbacks) {
                        callback.onFrame(bytes, camera, isUsingFront);
                    }
                }
            }
        });

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
    }

    @Override
    public synchronized void addPreviewCallback(PreviewFrameCallback callback) {
        if (mOutterFrameCallbacks == null) {
            mOutterFrameCallbacks = new CopyOnWriteArrayList<>();
        }
        mOutterFrameCallbacks.add(callback);
    }

    @Override
    public void closeCamera() {
        mCameraThread.closeCamera();
    }

    @Override
    public void destroy() {
        // Releases the camera thread first, then clears the listener list and sets it to null
        // under the lock; a later addPreviewCallback starts a new list.
        mCameraThread.release();
        synchronized (this) {
            mOutterFrameCallbacks.clear();
            mOutterFrameCallbacks = null;
        }
        mOuterCameraCallback = null;
    }

    @Override
    public Camera getCamera() {
        return mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        return mCameraThread.isUsingFront();
    }

    @Override
    public boolean isTorchOn() {
        return mTorchOn;
    }

    @Override
    public void onPause() {
        // Only closes the camera, and preview is started again by onResume.
        mCameraThread.closeCamera();
    }

    @Override
    public void onResume() {
        mCameraThread.openCamera();
        // When the surface is gone, the callback is registered again and the holder type is set,
        // so surfaceCreated will start preview once a new surface appears. startPreview is also
        // called right away and keeps retrying on the camera thread.
        if (!mSurfaceReady) {
            SurfaceHolder holder = mSurfaceView.getHolder();
            holder.addCallback(mSurfaceCallback);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        startPreview();
    }

    @Override
    public void openCamera() {
        mCameraThread.openCamera();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        mCameraThread.post(runnable);
    }

    @Override
    public void postSettingRunnable(SettingRunnable runnable) {
        mCameraThread.postSetting(runnable);
    }

    @Override
    public synchronized void removeAllPreviewCallback() {
        if (mOutterFrameCallbacks == null) {
            return;
        }
        mOutterFrameCallbacks.clear();
    }

    @Override
    public synchronized void removePreviewCallback(PreviewFrameCallback callback) {
        if (mOutterFrameCallbacks == null) {
            return;
        }
        mOutterFrameCallbacks.remove(callback);
    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback cameraCallback) {
        mOuterCameraCallback = cameraCallback;
    }

    @Override
    public void setRenderContainer(FrameLayout container) {
        mContainer = container;
        // The surface view is added without detaching it first, so it must not already have a
        // parent when this is called; -1 is MATCH_PARENT for both sides.
        mContainer.addView(mSurfaceView, -1, -1);
    }

    @Override
    public void setTorch(boolean toggle) {
        mTorchOn = toggle;
        mCameraThread.toggleFlashLight(toggle);
    }

    @Override
    public void setZoom(float value) {
        mCameraThread.zoomIn(value);
    }

    @Override
    public void startPreview() {
        // Exceptions from handing the task to the camera thread are printed and swallowed, so a
        // failed start leaves preview off without notifying any callback.
        try {
            mCameraThread.startPreview(mSurfaceView.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void takePicture(CameraThread.PictureCallback callback) {
        mCameraThread.takePicture(callback);
    }

    @Override
    public void toggleCamera() {
        mCameraThread.toggleCamera();
    }

    @Override
    public void openCamera(boolean front) {
        mCameraThread.openCamera(front);
    }
}
