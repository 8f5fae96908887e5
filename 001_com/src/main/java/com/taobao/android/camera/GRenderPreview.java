/*
 * Feeds camera preview frames into a render pipeline whose source is a GRenderSourceCamera and
 * whose target is a GRenderView, and also hands each frame to outside listeners. The constructor
 * wires up the pipeline, creates the camera thread and registers two callbacks on it. One callback
 * tracks whether the camera is open and its frame size. The other pushes each correctly sized
 * frame into the source and then fans it out to the listeners. Preview is started only once the
 * camera has reported it is open, so a startPreview or onResume before that is carried out later
 * by onCameraOpened. Most other methods forward to the camera thread, and this object's monitor
 * guards the listener list and the camera state updates.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;
import com.taobao.android.kaleido.GRenderView;

import java.util.concurrent.CopyOnWriteArrayList;

public class GRenderPreview implements ICameraPreview, GRenderSourceCamera.BufferCallback {
    private final Context mContext;
    private GRenderView mRenderView;
    private GRenderSourceCamera mSourceCamera;
    private GPiplineManager mPiplineManager;
    private GRenderContext mRContext;
    private GRenderPreviewCameraThread mCameraThread;
    private FrameLayout mContainer;

    // Copied on write, so a frame reads it without a lock while add and remove change it.
    private volatile CopyOnWriteArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new CopyOnWriteArrayList<>();
    private boolean mTorchOn;
    private CameraThread.CameraCallback mOuterCameraCallback;
    /**
     * Set true only by onCameraOpened and false on open failure or release; tryPreview refuses to
     * start preview until it is true.
     */
    private volatile boolean mCamReady = false;
    /**
     * Frame size reported by onCameraOpened; onFrame checks each buffer's length against it before
     * pushing the buffer into the render source.
     */
    private volatile int mCamWidth;
    private volatile int mCamHeight;

    public GRenderPreview(Context context) {
        mContext = context;
        mPiplineManager = new GPiplineManager();
        mRContext = mPiplineManager.getRenderContext();
        mSourceCamera = new GRenderSourceCamera(context, mRContext);
        mRenderView = new GRenderView(context, mRContext);
        mRenderView.setFillMode(2);

        // Stays 0 when the display rotation cannot be read, which the camera thread then treats as
        // Surface.ROTATION_0.
        int rotation = 0;
        try {
            rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPiplineManager.setSource(mSourceCamera);
        mPiplineManager.setTarget(mRenderView);

        // The camera thread gets the same source camera instance the pipeline reads from, so
        // frames it starts land in this pipeline.
        mCameraThread = new GRenderPreviewCameraThread(context, mSourceCamera);
        mCameraThread.setDeviceRotation(rotation);
        // Each callback body runs under this preview's monitor, the same lock the synchronized
        // listener methods use, so the flags and the outer callback change together.
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpenFailed() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpenFailed");
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraOpenFailed();
                    }
                }
            }

            @Override
            public void onCameraOpened(int height, int width) {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpened");
                    // mTorchOn is cleared on every open and release, so isTorchOn reports false
                    // until setTorch is called again.
                    mTorchOn = false;
                    mCamReady = true;
                    mCamWidth = width;
                    mCamHeight = height;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraOpened(height, width);
                    }
                    tryPreview();
                }
            }

            @Override
            public void onCameraReleased() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraReleased");
                    mTorchOn = false;
                    mCamReady = false;
                    if (mOuterCameraCallback != null) {
                        mOuterCameraCallback.onCameraReleased();
                    }
                }
            }
        });
        mCameraThread.setPreviewFrameCallback(true, new PreviewFrameCallback() {
            @Override
            public void onFrame(final byte[] bytes, final Camera camera, boolean isUsingFront) {
                Log.e("scan_camera", "GRenderPreview onFrame");
                // Only whole frames are pushed: width times height times 3/2 is the byte count of
                // a 12-bit-per-pixel YUV frame, so 1280 by 720 needs 1382400 bytes. While the size
                // is still 0, before onCameraOpened, every frame fails this check.
                if (mCamWidth > 0 && mCamWidth > 0 && mCamWidth * mCamHeight * 3 / 2 == bytes.length) {
                    Log.e("scan_camera", "GRenderPreview onFrame pushFrame");
                    // The render source gets the camera thread's current rotation code, and the
                    // buffer stays with the source until this returnBuffer callback runs.
                    mSourceCamera.pushFrame(bytes, mCameraThread.getRotation(), mCamWidth, mCamHeight, new GRenderSourceCamera.BufferCallback() {

                        @Override
                        public void returnBuffer(byte[] returnBytes) {
                            // The buffer is given back to the camera only while the camera is
                            // still open and the source returned a non-null array; otherwise it is
                            // dropped and the reason is logged.
                            if (camera != null && returnBytes != null && mCameraThread.isOpened()) {
                                Log.e("scan_camera", "GRenderPreview onFrame addCallbackBuffer");
                                camera.addCallbackBuffer(bytes);
                            } else {
                                Log.e("scan_camera",
                                        "GRenderPreview onFrame not returnBuffer , " +
                                                "camera == null:" + (camera == null) +
                                                ", bytes == null:" + (returnBytes == null) +
                                                ", !mCameraThread.isOpened():" + !mCameraThread.isOpened());
                            }
                        }
                    });
                } else {
                    // A frame of unexpected size skips the pipeline, and its buffer goes straight
                    // back to the camera for reuse.
                    camera.addCallbackBuffer(bytes);
                }

                // Read once into a local because destroy may set the field to null between the
                // check and the loop. Listeners get the same array that was just pushed or
                // returned to the camera.
                final CopyOnWriteArrayList<PreviewFrameCallback> callbacks = mOutterFrameCallbacks;
                if (callbacks != null && callbacks.size() > 0) {
                    for (PreviewFrameCallback callback : callbacks) {
                        callback.onFrame(bytes, camera, isUsingFront);
                    }
                }
            }
        });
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
        // The camera thread is released first, and then the listener list is cleared and set to
        // null under the lock. The null checks in onFrame and in the add and remove methods rely
        // on this, and a later addPreviewCallback starts a fresh list.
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

    public GPiplineManager getGRenderManager() {
        return mPiplineManager;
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
        // Closes the camera and stops preview. onResume reopens the camera and calls tryPreview,
        // which starts preview only if the camera is already reported open; otherwise
        // onCameraOpened starts it.
        mCameraThread.closeCamera();
        mCameraThread.stopPreview();
    }

    @Override
    public void onResume() {
        mCameraThread.openCamera();
        tryPreview();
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
        // Detaches the render view from any earlier parent first, because a view that already has
        // a parent cannot be added to another ViewGroup; -1 for width and height is MATCH_PARENT.
        mContainer = container;
        if (mRenderView.getParent() != null) {
            ((ViewGroup) mRenderView.getParent()).removeView(mRenderView);
        }
        mContainer.addView(mRenderView, -1, -1);
    }

    @Override
    public void setTorch(boolean toggle) {
        mCameraThread.toggleFlashLight(toggle);
        // The flag is set after the request reaches the camera thread, and it is cleared again by
        // the next open or release.
        mTorchOn = toggle;
    }

    @Override
    public void setZoom(float value) {
        mCameraThread.zoomIn(value);
    }

    @Override
    public void startPreview() {
        tryPreview();
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void takePicture(CameraThread.PictureCallback shutterCallback) {
        mCameraThread.takePicture(shutterCallback);
    }

    @Override
    public void toggleCamera() {
        mCameraThread.toggleCamera();
    }

    @Override
    public void openCamera(boolean b) {
        mCameraThread.openCamera(b);
    }

    /**
     * Shared by startPreview, onResume and onCameraOpened; it passes the render context on so the
     * camera thread can run the start work there.
     */
    private void tryPreview() {
        if (!mCamReady) {
            Log.e("scan_camera", "tryPreview , mCamReady not ready, return");
            return;
        }
        Log.e("scan_camera", "tryPreview , mCamReady ready, mCameraThread startPreview");
        mCameraThread.startPreview(mRContext);
    }

    @Override
    public void returnBuffer(byte[] bytes) {
        //do nothing;
    }
}
