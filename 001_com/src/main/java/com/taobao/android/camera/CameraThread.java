/*
 * Owns one android.hardware.Camera and runs its open, configure, preview, zoom, flash, capture and
 * release steps on a worker Handler. It reports lifecycle events to a CameraCallback on the main
 * looper. Public methods mostly post work to mWorkHandler, and the synchronized internal methods
 * share one lock with onPreviewFrame. Opening picks a preview size, sets NV21, allocates one
 * frame-sized buffer and registers this object as the buffered preview callback. Each frame is
 * kept in that buffer for takePicture and forwarded to the PreviewFrameCallback.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraThread implements Camera.PreviewCallback {
    private static final String LOG_TAG = "CameraWrapper";
    /**
     * Single NV21 frame buffer sized by setupBuffers. It is queued to the camera as its callback
     * buffer and also serves as the latest frame that takePicture hands out.
     */
    private volatile byte[] mBuffer;
    /**
     * When true, the frame callback must give each frame array back through returnBuffer, and
     * onPreviewFrame does not re-queue it itself.
     */
    private volatile boolean mBufferReturned;
    protected volatile Camera mCamera;
    private CameraCallback mCameraCallback;
    private Context mContext;
    private volatile PreviewFrameCallback mPreviewFrameCallback;
    /**
     * The first field counts extra open attempts after the first one. The second is the sleep in
     * milliseconds after each attempt where the opener returns null. Both can be overridden by
     * remote config.
     */
    private volatile int openCameraRetryCount = 10;
    private volatile int openCameraRetryInterval = 100;
    public volatile int previewRetryCount = 10;
    public volatile int previewRetryInterval = 100;
    /**
     * Set only after a successful configure and cleared on failure or release. openCameraInternal
     * returns early while it is true.
     */
    private volatile boolean mOpened = false;
    /**
     * mUsingFront is the requested facing. mCameraFront is the facing of the camera actually
     * opened, and that is the value frame and picture callbacks report.
     */
    private volatile boolean mUsingFront = false;
    private volatile boolean mCameraFront = false;
    private volatile boolean mFlashOn = false;
    private OpenCameraDriver mCameraOpener = new OpenCameraDriver();
    /**
     * True once a frame has been stored in mBuffer since the buffer was last allocated. It decides
     * whether takePicture hands out the buffer.
     */
    private boolean mBufferValid = false;
    private Handler mCallbackHandler;
    protected Handler mWorkHandler;
    private HandlerThread mWorkerThread;

    public interface CameraCallback {
        void onCameraOpenFailed();

        void onCameraOpened(int i, int i2);

        void onCameraReleased();
    }

    public interface PictureCallback {
        void onPicture(byte[] bArr, Camera camera, boolean z);
    }

    private boolean changeZoom(float percent, boolean isSmoothZoom) {
        if (this.mCamera == null) {
            return false;
        }
        Camera camera = this.mCamera;
        if (camera == null) {
            return false;
        }
        // Maps a 0..1 fraction onto the device's integer zoom steps; with a maximum of 30, 0.5
        // gives 15. When zoom is unsupported, getMaxZoom returns -1 and the clamps below end at 0.
        int zoom = Math.round(((float) getMaxZoom(camera)) * percent);
        if (zoom > getMaxZoom(camera)) {
            zoom = getMaxZoom(camera);
        }
        if (zoom < 0) {
            zoom = 0;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Smooth zoom is used only when requested and supported. Otherwise the step is written
            // through the parameters, and false is returned when zoom is unsupported or any call
            // throws.
            if (isSmoothZoom && parameters.isSmoothZoomSupported()) {
                camera.startSmoothZoom(zoom);
                return true;
            } else if (parameters == null || !parameters.isZoomSupported()) {
                return false;
            } else {
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 1280x720 when parameters or sizes are missing. Otherwise, after an in-place
     * ascending sort by width, it takes the narrowest listed size at least 1280 wide and at most
     * 720 tall, else the widest listed size at most 720 tall, else the narrowest listed size. For
     * example, sizes 640x480, 1280x720 and 1920x1080 give 1280x720.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters) {
        Point point = new Point(1280, 720);
        if (parameters == null) {
            return point;
        }
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return point;
        }
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width - rhs.width;
            }
        });
        int width = 1280;
        int height = 720;
        boolean found = false;
        for (Camera.Size size : sizes) {
            if (size.height <= 720) {
                width = size.width;
                height = size.height;
                found = true;
                if (size.width >= 1280) {
                    break;
                }
            }
        }
        if (height > 720) {
            height = 720;
        }
        if (!found) {
            return new Point(sizes.get(0).width, sizes.get(0).height);
        }
        return new Point(width, height);
    }

    /**
     * Returns -1 when zoom is not supported, or the device's maximum zoom step otherwise.
     */
    private int getMaxZoom(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return -1;
        }
        return parameters.getMaxZoom();
    }

    private Point initFromCameraParameters(Camera camera) {
        return findBestPreviewSize(camera.getParameters());
    }

    /**
     * Clears mOpened and notifies on the main looper. The callback field is read when the posted
     * task runs, so a callback set in between still receives the event.
     */
    private synchronized void openFailedInternal() {
        this.mOpened = false;
        this.mCallbackHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                if (CameraThread.this.mCameraCallback != null) {
                    CameraThread.this.mCameraCallback.onCameraOpenFailed();
                }
            }
        });
    }

    /**
     * Reads the applied preview size on the worker thread, then posts it to the main looper with
     * height as the first argument and width as the second.
     */
    private synchronized void openSuccInternal() {
        this.mOpened = true;
        Camera.Size size = this.mCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        this.mCallbackHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                if (CameraThread.this.mCameraCallback != null) {
                    CameraThread.this.mCameraCallback.onCameraOpened(height, width);
                }
            }
        });
    }

    /**
     * Does nothing on models whose name contains G750, when no camera is open, or when the
     * requested mode is not in the supported list.
     */
    private synchronized void setFlashModeInternal(String flashMode) {
        Camera camera = this.mCamera;
        if (camera == null) {
            return;
        }
        if (!Build.MODEL.contains("G750")) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
            List<String> allModes = parameters.getSupportedFlashModes();
            if (allModes == null || allModes.isEmpty()) {
                return;
            } else if (allModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Queues mBuffer before registering, because with buffered callbacks the camera delivers
     * frames only into queued buffers. Passing null unregisters without queuing anything.
     */
    private void setPreviewFrameCallbackInternal(Camera.PreviewCallback previewFrameCallback) {
        Camera camera = this.mCamera;
        if (camera != null) {
            if (previewFrameCallback != null) {
                camera.addCallbackBuffer(this.mBuffer);
            }
            camera.setPreviewCallbackWithBuffer(previewFrameCallback);
        }
    }

    private void setupBuffers(Camera camera) {
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // NV21 uses 12 bits per pixel, so 1280x720 needs 1280*720*3/2 = 1,382,400 bytes. A new
        // size clears mBufferValid because the fresh array holds no frame yet.
        int bufferSize = ((previewSize.width * previewSize.height) * 3) / 2;
        if (this.mBuffer == null || this.mBuffer.length != bufferSize) {
            this.mBuffer = new byte[bufferSize];
            this.mBufferValid = false;
        }
    }

    /**
     * Hands out the live buffer itself, and only after a frame has arrived; otherwise the callback
     * gets null data and a null camera, but still the real facing.
     */
    private synchronized void takePictureInternal(final PictureCallback callback) {
        if (this.mBufferValid) {
            callback.onPicture(this.mBuffer, this.mCamera, this.mCameraFront);
        } else {
            callback.onPicture(null, null, this.mCameraFront);
        }
    }

    private synchronized void zoominInternal(float percent) {
        changeZoom(percent, false);
    }

    /**
     * Creates its own worker thread and reads the four retry settings. A failed lookup or parse
     * keeps that field's default of 10 attempts or 100 ms.
     */
    public CameraThread(Context context) {
        this.mContext = context;
        this.mWorkerThread = new HandlerThread("CameraWrapperThread");
        this.mWorkerThread.start();
        this.mWorkHandler = new Handler(this.mWorkerThread.getLooper());
        this.mCallbackHandler = new Handler(Looper.getMainLooper());
        try {
            this.openCameraRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_count", "10")).intValue();
        } catch (Exception e) {
        }
        try {
            this.openCameraRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "open_camera_retry_interval", "100")).intValue();
        } catch (Exception e) {
        }
        try {
            this.previewRetryCount = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_count", "10")).intValue();
        } catch (Exception e) {
        }
        try {
            this.previewRetryInterval = Integer.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "preview_retry_interval", "100")).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Uses a handler supplied by the caller, so no worker thread is created. release then only
     * posts the camera release, and the retry settings keep their defaults.
     */
    public CameraThread(Context context, Handler workHandler) {
        this.mContext = context;
        this.mWorkHandler = workHandler;
        this.mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    public void closeCamera() {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.releaseInternal();
            }
        });
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public Handler getWorkHandler() {
        return this.mWorkHandler;
    }

    public synchronized boolean isOpened() {
        return this.mOpened;
    }

    public boolean isUsingFront() {
        return this.mUsingFront;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are ignored until open has finished and the buffer exists.
        if (this.mOpened && this.mBuffer != null) {
            if (data != null) {
                if (camera != null) {
                    try {
                        byte[] buffer = this.mBuffer;
                        // Usually data is mBuffer itself, since that is the only queued buffer, so
                        // no copy happens. The copy runs only when the camera delivers a different
                        // array, and it copies mBuffer.length bytes.
                        if (!(data == buffer || buffer == null)) {
                            System.arraycopy(data, 0, buffer, 0, buffer.length);
                        }
                        this.mBufferValid = true;
                        PreviewFrameCallback frameCallback = this.mPreviewFrameCallback;
                        if (frameCallback == null) {
                            // With no frame callback, the array is re-queued at once so the camera
                            // keeps delivering frames.
                            camera.addCallbackBuffer(data);
                            return;
                        }
                        frameCallback.onFrame(data, camera, this.mCameraFront);
                        // In returnBuffer mode no buffer is queued here. The camera delivers no
                        // further frames until the consumer calls returnBuffer.
                        if (!this.mBufferReturned) {
                            camera.addCallbackBuffer(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public void openCamera() {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.openCameraInternal();
            }
        });
    }

    /**
     * Records the requested facing before opening. If a camera is already open, openCameraInternal
     * returns early and only mUsingFront changes.
     */
    protected synchronized void openCameraInternal(boolean front) {
        this.mUsingFront = front;
        openCameraInternal();
    }

    public void post(Runnable task) {
        this.mWorkHandler.post(task);
    }

    /**
     * The setting runs on the worker thread and receives the current camera, which is null when
     * none is open.
     */
    public void postSetting(final SettingRunnable runnable) {
        this.mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.makeSetting(CameraThread.this.mCamera);
            }
        });
    }

    /**
     * Posts the release first. On API 18 and above, quitSafely still runs messages already queued,
     * so the release executes before the looper stops. On older versions the quit is posted behind
     * the release to keep the same order.
     */
    public void release() {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.releaseInternal();
            }
        });
        HandlerThread workerThread = this.mWorkerThread;
        if (workerThread == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            workerThread.quitSafely();
        } else {
            this.mWorkHandler.post(new RunnableEx() {
                @Override
                public void runSafe() {
                    CameraThread.this.mWorkerThread.quit();
                }
            });
        }
    }

    /**
     * Detaches the frame callback before release and clears mOpened so a later open is not
     * skipped. Each step catches its own exception so the release continues. The released
     * notification is posted even when no camera was open.
     */
    protected synchronized void releaseInternal() {
        this.mOpened = false;
        Camera camera = this.mCamera;
        if (camera != null) {
            try {
                camera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mCamera = null;
        }
        this.mCallbackHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                if (CameraThread.this.mCameraCallback != null) {
                    CameraThread.this.mCameraCallback.onCameraReleased();
                }
            }
        });
    }

    /**
     * Re-queues a frame array handed out through onFrame when returnBuffer mode is on. It is
     * ignored when no camera is open.
     */
    public void returnBuffer(byte[] buffer) {
        try {
            Camera camera = this.mCamera;
            if (camera == null) {
                return;
            }
            camera.addCallbackBuffer(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCameraCallback(CameraCallback callback) {
        this.mCameraCallback = callback;
    }

    /**
     * Both fields are volatile and read on every frame, so a change applies from the next frame
     * onward.
     */
    public void setPreviewFrameCallback(boolean returnBuffer, PreviewFrameCallback callback) {
        this.mPreviewFrameCallback = callback;
        this.mBufferReturned = returnBuffer;
    }

    public void stopPreview() {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.stopPreviewInternal();
            }
        });
    }

    protected synchronized void stopPreviewInternal() {
        try {
            Camera camera = this.mCamera;
            if (camera == null) {
                return;
            }
            // Detaches the display surface before stopping. An exception from either call is
            // printed and ignored.
            camera.setPreviewDisplay(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The onError override answers with null data, a null camera and false for front, while
     * takePictureInternal reports the real facing.
     */
    public synchronized void takePicture(final PictureCallback callback) {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.takePictureInternal(callback);
            }

            @Override
            public void onError(Throwable e) {
                callback.onPicture(null, null, false);
            }
        });
    }

    public void toggleCamera() {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.toggleInternal();
            }
        });
    }

    public void toggleFlashLight(final boolean on) {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                // On selects torch mode, which keeps the LED lit during preview; off selects the
                // off mode.
                CameraThread.this.setFlashModeInternal(on ? "torch" : "off");
            }
        });
    }

    /**
     * Flips the requested facing, then releases so that mOpened is false. Without that reset,
     * openCameraInternal would return early and keep the old camera.
     */
    protected synchronized void toggleInternal() {
        this.mUsingFront = !this.mUsingFront;
        releaseInternal();
        openCameraInternal();
    }

    public void zoomIn(final float percent) {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.zoominInternal(percent);
            }
        });
    }

    public void openCamera(final boolean front) {
        this.mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                CameraThread.this.openCameraInternal(front);
            }
        });
    }

    // Tries to open and configure the camera, retrying until openCameraRetryCount is exceeded.
    protected synchronized void openCameraInternal() {
        // With the default count of 10 this makes up to 11 attempts. The counter is checked after
        // each failed attempt. Each null result from the opener is followed by a sleep of
        // openCameraRetryInterval ms, about 1.1 s in total, and the object lock is held
        // throughout.
        int retryCount = 0;
        while (true) {
            try {
                if (this.mOpened) {
                    Log.e("scan_camera", "openCameraInternal mOpened, return");
                    return;
                }
                this.mCamera = this.mCameraOpener.open(this.mUsingFront);
                Camera camera = this.mCamera;
                if (camera != null) {
                    this.mCameraFront = this.mUsingFront;
                    Camera.Parameters parameters = camera.getParameters();
                    // A null focus-mode list, or any other exception during configuration, goes to
                    // the catch below. That releases the camera and counts as a failed attempt.
                    if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                        parameters.setFocusMode("continuous-picture");
                    }
                    // Chooses the size with findBestPreviewSize and requests NV21, which
                    // setupBuffers assumes when sizing the buffer.
                    Point screenResolution = initFromCameraParameters(camera);
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    parameters.setPreviewSize(screenResolution.x, screenResolution.y);
                    camera.setDisplayOrientation(CameraConfig.getCameraDisplayOrientation());
                    Log.e("scan_camera", "orientation:" + CameraConfig.getCameraDisplayOrientation());
                    // A rejected parameter set is only logged, and opening still succeeds.
                    // setupBuffers reads the size the camera actually kept.
                    try {
                        camera.setParameters(parameters);
                    } catch (Throwable e) {
                        Log.e("scan_camera", "setParameters error");
                    }
                    // The buffer must exist before the callback is registered, because registering
                    // queues it. It must also exist before openSuccInternal sets mOpened, which
                    // lets onPreviewFrame start using it.
                    setupBuffers(camera);
                    setPreviewFrameCallbackInternal(this);
                    openSuccInternal();
                    Log.e("scan_camera", "openCameraInternal open success !!!");
                    return;
                }
                try {
                    Log.e("scan_camera", "openCameraInternal open failed, sleep and try later");
                    Thread.sleep((long) this.openCameraRetryInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                Log.e("scan_camera", "open camera error");
                // Releases a camera that opened but failed during configuration, so the next
                // attempt can open the device again.
                Camera opened = this.mCamera;
                if (opened != null) {
                    try {
                        opened.release();
                    } catch (Throwable releaseError) {
                        releaseError.printStackTrace();
                    }
                    this.mCamera = null;
                    this.mOpened = false;
                }
            }
            // After the last allowed attempt, the failure is reported on the main looper and the
            // loop ends.
            if (retryCount >= this.openCameraRetryCount) {
                openFailedInternal();
                return;
            }
            retryCount++;
        }
    }
}
