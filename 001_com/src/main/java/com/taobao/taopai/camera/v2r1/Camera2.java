/*
 * Drives one Camera2 device through opening, session setup, preview, focus, exposure, flash, zoom
 * and still capture, and reports lifecycle events to a CameraClient.Callback. Device and session
 * state callbacks arrive on a background HandlerThread and are reposted to the caller's handler
 * mHandler, where they update the device, session and capture-manager fields. Image readers
 * deliver preview frames and JPEGs on the background thread. The receiver list and image
 * descriptions those readers use are handed across by background-thread messages. A session is
 * only created once the device is open and the output SurfaceHolder reports a ready surface, so
 * whichever of those events comes last starts it.
 */
package com.taobao.taopai.camera.v2r1;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.tao.log.TLog;
import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the background handler's callback, so handleMessage runs on the background thread
 * and, while that thread exists, is where mPreviewReceivers and the per-frame descriptions
 * previewImageDesc and pictureImageDesc are replaced.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2 extends CameraImpl implements SurfaceHolder.Callback, Handler.Callback {
    private static final String TAG = "Camera2";

    /**
     * Message codes for handleMessage: the first two carry an ImageDescription for preview frames
     * or for pictures, the third carries a freshly copied receiver list.
     */
    private static final int WHAT_PREVIEW_IMAGE_DESC = 1;
    private static final int WHAT_PICTURE_IMAGE_DESC = 2;
    private static final int WHAT_PREVIEW_OBSERVERS = 3;

    private final CameraManager mCameraManager;
    private final CameraClient.Callback callback;
    /**
     * AE and flash modes written into the preview builder by updateFlash; setFlashlight(boolean)
     * resets AE to plain ON and switches only the flash mode between torch and off.
     */
    private int mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
    private int mFlashMode = CaptureRequest.FLASH_MODE_OFF;
    private final Handler mHandler;
    private final Tracker mTracker;
    /**
     * Created for each configured session in guardedSessionConfigured and released in
     * doStopSession; while it is null, updatePreview and both takePicture overloads do nothing.
     */
    private CameraCaptureManager2 mCameraCaptureManager;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Surface wrapped around a SurfaceTexture output; kept so the previous wrapper can be released
     * each time retrievePreviewSurface makes a new one.
     */
    private Surface mTextureSurface;
    /* pending states */
    private PendingDevice pendingDevice;
    /**
     * Callbacks for an openCamera or createCaptureSession call still in flight; a non-null value
     * means that request has not reported back yet, and cancel() makes its late results be
     * discarded or closed.
     */
    private PendingSession pendingSession;
    /* current session */
    private String mCameraId;
    private CameraDevice mCamera;
    private CameraCaptureSession mCaptureSession;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed or when addOutputTarget swaps holders;
     * guardedStartCaptureSession will not create a session while it is false.
     */
    private boolean mIsSurfaceReady;

    /* camera settings */
    private int mMaxPreviewFps = 30;
    /**
     * Display rotation in degrees, as converted by setDisplayRotation; feeds the orientation
     * computed in collectCameraInfo.
     */
    private int mDisplayRotation;

    /**
     * Characteristics of the camera chosen by setFacing, null until then; startOpeningCamera also
     * needs the id set alongside it, so setFacing has to run before start for a camera to open.
     */
    private CameraCharacteristicSet2 chara;

    /**
     * Descriptions computed by collectCameraInfo on the caller side; the same objects reach
     * previewImageDesc and pictureImageDesc on the background thread only through messages.
     */
    @NonNull
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    private CaptureRequest.Builder mPreviewRequestBuilder;
    private SharedImageReader mImageReader;
    private SharedImageReader mPicImageReader;
    /**
     * Caller-side receiver list edited by add, remove and setPreviewCaptureObserver.
     * mPreviewReceivers is a snapshot copy read by the frame loop on the background thread. It is
     * replaced as a whole and never edited in place, so iterating it needs no lock.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();
    private ImageCaptureObserver pictureCaptureObserver;

    /**
     * Orientation passed with takePicture(int) and stamped on the next JPEG by the picture
     * listener; takePicture() sets it to 0.
     */
    private int mDeviceOrientation;

    /**
     * 0 leaves the still template's default JPEG quality. Values are set through
     * CaptureParameterSet key 0 and stored as a byte, so anything above 127 wraps negative and is
     * also skipped; for example, 200 becomes -56.
     */
    private byte mStillCaptureJpegQuality = 0;
    private ImageDescription pictureImageDesc;
    private ImageDescription previewImageDesc;

    /**
     * Digital zoom factor kept between 1 and the sensor's maximum by zoom(); reset to 1 in stop().
     */
    private float mZoomLevel = 1.0f;

    /**
     * One instance is reused so doStopSession can cancel every pending focus reset with a single
     * removeCallbacks.
     */
    private Runnable mResetFocusRunnable;

    private boolean mAsyncCamera2;//是否异步打开相机和创建session

    /**
     * Runs on the background thread for each JPEG. The image is acquired only while an observer is
     * set. It is tagged with the picture description and mDeviceOrientation, announced with
     * onImageConfigured, and then delivered with onImageCaptured.
     */
    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {

            if (pictureCaptureObserver != null) {
                TimedImage<Image> image = mPicImageReader.acquireNextImage();
                if (image != null) {
                    if (pictureImageDesc != null) {
                        image.configure(pictureImageDesc, mDeviceOrientation);
                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }
                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };

    public Camera2(CameraManager cameraManager, CameraClient.Callback callback, Handler handler, Tracker tracker, boolean asyncCamera2) {
        this.callback = callback;
        mCameraManager = cameraManager;
        mHandler = handler;
        mTracker = tracker;
        mAsyncCamera2 = asyncCamera2;
    }

    /**
     * Fills configuredPreviewImageDesc and configuredPictureImageDesc from the stream sizes,
     * sensor orientation, lens facing and display rotation. It returns false, which halts
     * doDeviceConfigure, when no preview size was set. A missing picture size leaves picDesc with
     * a fresh description's size, which preparePicImageReader treats as no picture output when it
     * is not positive.
     */
    private boolean collectCameraInfo() throws Exception {

        int lensFacing = chara.get(CameraCharacteristics.LENS_FACING);

        final StreamConfigurationImpl streamConfiguration = this.streamConfiguration;

        final int[] previewSize = streamConfiguration.previewSize;
        final int[] pictureSize = streamConfiguration.pictureSize;

        if (null == previewSize) {
            Log.e(TAG, "no preview size");
            return false;
        }

        // The display orientation combines sensor mounting, lens facing and display rotation; the
        // buffer orientation derived from it is used for both the preview and the picture
        // descriptions.
        final int displayOrientation = CameraUtil.getDisplayOrientation(
                chara.get(CameraCharacteristics.SENSOR_ORIENTATION),
                lensFacing,
                mDisplayRotation);
        final int previewOrientation = CameraUtil.getPreviewBufferOrientation(lensFacing, displayOrientation);

        final int previewWidth = previewSize[0];
        final int previewHeight = previewSize[1];
        /* result */
        configuredPreviewImageDesc = new ImageDescription();
        configuredPreviewImageDesc.width = previewWidth;
        configuredPreviewImageDesc.height = previewHeight;
        configuredPreviewImageDesc.orientation = previewOrientation;
        // Stored negated in degrees; a display rotation of 90 gives -90.
        configuredPreviewImageDesc.previewSurfaceRotation = -mDisplayRotation;

        final Range<Integer>[] fpsList = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        /* setup jpeg output */
        ImageDescription picDesc = new ImageDescription();
        if (pictureSize != null) {
            picDesc.orientation = previewOrientation;
            picDesc.width = pictureSize[0];
            picDesc.height = pictureSize[1];
        } else {
            Log.e(TAG, "picture output disabled");
        }
        configuredPictureImageDesc = picDesc;
        // Hands the picture description to the background thread, where the JPEG listener reads
        // pictureImageDesc; with no thread running, no message is sent.
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PICTURE_IMAGE_DESC, configuredPictureImageDesc).sendToTarget();
        }
        return true;
    }

    /**
     * Builds mPreviewRequestBuilder from the record template when recordingHint is set, otherwise
     * from the preview template. It targets the preview surface plus the YUV reader when one
     * exists. Returns false on any exception, so no session is created. This builder is the single
     * mutable holder of preview settings that focus, flash, exposure and zoom edit later.
     */
    private boolean configPreviewRequestBuilder(Surface surface) {

        final int deviceTemplate = this.streamConfiguration.recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;
        /* configure the preview request */
        try {
            final String cameraId = this.mCamera.getId();
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
            this.mPreviewRequestBuilder = this.mCamera.createCaptureRequest(deviceTemplate);
            // Every target added here must also be among the session outputs in
            // createCaptureSessionSync, which includes the YUV reader under the same null check.
            this.mPreviewRequestBuilder.addTarget(surface);
            if (null != mImageReader) {
                this.mPreviewRequestBuilder
                        .addTarget(this.mImageReader.get().getSurface());
            }

            /* setup optical stabilization */
            if (Camera2Support.hasOpticalStabilization(cameraCharacteristics)) {
                this.mPreviewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return false;
        }
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in submission order, so this creation cannot
     * overlap another queued creation or a device close queued by PendingDevice.
     */
    private void createCaptureSessionAsync(final Surface surface) {

        AsyncTask.SERIAL_EXECUTOR.execute(() -> createCaptureSessionSync(surface));

    }

    /**
     * Registers a new PendingSession before the call so a stop in between can cancel it. The
     * output list covers whichever of the YUV and JPEG readers exist, because a request may only
     * target surfaces configured in its session. State callbacks arrive on the background handler.
     */
    private void createCaptureSessionSync(Surface surface) {

        PendingSession pendingSession = new PendingSession();
        this.pendingSession = pendingSession;

        try {
            if (null != this.mImageReader && null != this.mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface,
                        this.mImageReader.get().getSurface(), this.mPicImageReader.get().getSurface()),
                        pendingSession, this.mBackgroundHandler);
            } else if (null != this.mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface,
                        this.mPicImageReader.get().getSurface()),
                        pendingSession, this.mBackgroundHandler);
            } else if (null != this.mImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface,
                        this.mImageReader.get().getSurface()),
                        pendingSession, this.mBackgroundHandler);
            } else {
                mCamera.createCaptureSession(Arrays.asList(surface),
                        pendingSession, this.mBackgroundHandler);
            }
        } catch (CameraAccessException ex) {
            // The failure is only logged; pendingSession stays set and no error callback reaches
            // the client from here.
            Log.e(TAG, "", ex);
        }
    }

    /**
     * Supplied to CameraCaptureManager2 in guardedSessionConfigured to build still-capture
     * requests. Returns null unless the device, the JPEG reader and its surface, and the preview
     * builder all exist.
     */
    private CaptureRequest.Builder createStillPictureCaptureRequest() throws CameraAccessException {
        if (null == mCamera || null == mPicImageReader || null == mPreviewRequestBuilder) {
            return null;
        }

        final ImageReader imageReader = this.mPicImageReader.get();
        if (null == imageReader) {
            return null;
        }

        final Surface surface = imageReader.getSurface();
        if (null == surface) {
            Log.e(TAG, "no still capture output surface");
            return null;
        }

        final CaptureRequest.Builder captureBuilder =
                this.mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

        captureBuilder.addTarget(surface);

        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        // In torch mode AE is forced to plain ON, because camera2 applies FLASH_MODE only when the
        // AE mode is ON or OFF. Otherwise the chosen AE mode, which may be an auto-flash mode,
        // governs the flash.
        if (CaptureRequest.FLASH_MODE_TORCH != mFlashMode) {
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        } else {
            captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }

        /* copy the crop region of the preview request to the still capture request */
        Rect sensorArraySize = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        // The preview crop region carries the current digital zoom, so copying it makes the
        // picture match the zoomed preview; it is absent when zoom() has not run for this builder.
        if (null != sensorArraySize) {
            captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, sensorArraySize);
        }

        if (mStillCaptureJpegQuality > 0) {
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, mStillCaptureJpegQuality);
        }

        return captureBuilder;
    }

    /**
     * Runs when an autofocus pass completes and always reports success to the caller first. For
     * the current session it returns the trigger to IDLE so the repeating request stops restarting
     * the scan. After 1500 ms it restores the continuous mode chosen by updateAutoFocus, undoing
     * the AUTO mode that autoFocus set.
     */
    private void doAutoFocusCaptureComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback) {
        callback.onAutoFocus(true, this);
        if (this.mCaptureSession != session) {
            return;
        }
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        updatePreview();

        if (mResetFocusRunnable == null) {
            mResetFocusRunnable = () -> {
                updateAutoFocus();
                updatePreview();
            };
        }
        // Repeated taps post the same runnable again, and each post fires; doStopSession removes
        // all of them at once.
        mHandler.postDelayed(mResetFocusRunnable, 1500);
    }

    /**
     * Reached from PendingDevice.onClosed through mHandler; closes of a device other than the
     * current one are ignored.
     */
    private void doDeviceClosed(CameraDevice device) {
        /* if the device does not match */
        if (this.mCamera != device) {
            Log.w(TAG, "device close event ignored");
            return;
        }

        /* device no longer exists */
        this.pendingDevice = null;
        this.mCamera = null;
        this.callback.onStop(this);
    }

    /**
     * The order matters: collectCameraInfo sets the sizes both readers are built from, and the
     * readers must exist before startCaptureSession lists their surfaces as outputs. Exceptions
     * are logged and tracked, but no error callback is sent.
     */
    private void doDeviceConfigure() {
        try {
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }
    }

    /**
     * A disconnect of the current device runs a full stop(), which tears down the session, device,
     * readers and background thread.
     */
    private void doDeviceDisconnected(CameraDevice device) {
        /* if the device does not match */
        if (this.mCamera != device) {
            /* ignore the event */
            return;
        }

        /* release the device and other states */
        this.stop();
    }

    private void doDeviceError(CameraDevice device, int errorCode) {
        /* if the device does not match */
        if (this.mCamera != device) {
            Log.w(TAG, "device error event ignored");
            return;
        }

        // The error code comes from CameraDevice.StateCallback; the exception carries no further
        // detail.
        this.callback.onError(this, errorCode, new Exception());
    }

    /**
     * @param device the opened device
     */
    private void doDeviceOpened(CameraDevice device) {
        /* the device is no longer pending */
        this.pendingDevice = null;
        // This must be set before doDeviceConfigure, whose session start returns early while
        // isCameraOpened is false; onOpen fires before any configure callback.
        this.mCamera = device;

        /* device is opened successfully */
        this.callback.onOpen(this);
        /* configure the device now */
        doDeviceConfigure();
    }

    /**
     * Publishes configuredPreviewImageDesc to the SurfaceHolder if it accepts descriptions, to the
     * background thread for tagging frames, and to each configured receiver. Called during
     * configuration, after the session is configured, on display rotation changes and on surface
     * size changes.
     */
    private void doPreviewConfigureCallback() {

        final SurfaceHolder surfaceHolder = this.mSurfaceHolder;
        if (surfaceHolder instanceof HasImageDescriptionConsumer) {
            Consumer<ImageDescription> consumer = ((HasImageDescriptionConsumer) surfaceHolder).getImageDescriptorConsumer();
            if (null != consumer) {
                consumer.accept(configuredPreviewImageDesc);
            }
        }
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(WHAT_PREVIEW_IMAGE_DESC, configuredPreviewImageDesc).sendToTarget();
        }

        for (PreviewReceiver previewReceiver : mConfiguredPreviewReceivers) {
            previewReceiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    /**
     * doStopSession nulls mCaptureSession right after closing it, so the close event of a session
     * it ended no longer matches and is ignored here.
     */
    private void doSessionClosed(CameraCaptureSession session) {
        /* if the session does not match */
        if (this.mCaptureSession != session) {
            return;
        }
        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");
        doStopSession();
    }

    /**
     * Reported with error code 0; the session is not retried.
     */
    private void doSessionConfigureFailed(CameraCaptureSession session) {
        /* the session is no longer pending */
        this.pendingSession = null;

        /* configuration failed */
        this.callback.onError(this, 0, new Exception());
    }

    /**
     * Throwables from setup are tracked here rather than escaping the posted runnable on the
     * caller's thread.
     */
    private void doSessionConfigured(CameraCaptureSession session) {
        try {
            guardedSessionConfigured(session);
        } catch (Throwable ex) {
            this.mTracker.sendError(0, ex);
        }
    }

    private void doSetImageDescription(int target, ImageDescription imageDescription) {
        switch (target) {
            case WHAT_PREVIEW_IMAGE_DESC:
                previewImageDesc = imageDescription;
                break;
            case WHAT_PICTURE_IMAGE_DESC:
                pictureImageDesc = imageDescription;
                break;
        }
    }

    /**
     * Cancels, in this order, the pending focus reset, an in-flight session request and the live
     * session, then releases the capture manager. The device and readers stay open, so
     * doDeviceConfigure can follow directly to build a new session.
     */
    private void doStopSession() {

        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }

        final PendingSession pendingSession = this.pendingSession;
        if (null != pendingSession) {
            pendingSession.cancel();
            this.pendingSession = null;
        }

        final CameraCaptureSession captureSession = this.mCaptureSession;
        if (null != captureSession) {
            captureSession.close();
            this.mCaptureSession = null;
        }

        final CameraCaptureManager2 cameraCaptureManager = this.mCameraCaptureManager;
        if (null != cameraCaptureManager) {
            cameraCaptureManager.release();
            this.mCameraCaptureManager = null;
        }
    }

    /**
     * Returns the first id whose LENS_FACING matches, or null when none match, the list is empty,
     * or any lookup throws.
     */
    private String findCameraByFacing(int facing) {
        try {
            final String[] cameraList = mCameraManager.getCameraIdList();
            if (cameraList == null || cameraList.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (final String cameraId : cameraList) {

                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);

                final int lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != facing) {
                    continue;
                }

                return cameraId;
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
            mTracker.sendError(ex);
        }
        return null;
    }

    /**
     * Picks a variable FPS range whose upper bound is at most mMaxPreviewFps. Trace with target 30
     * and ranges [15,30], [30,30], [7,30], [24,60]. [15,30] is taken first. [30,30] is fixed and
     * skipped. [7,30] replaces it, since its upper bound is equal and its width of 23 is at least
     * 15. [24,60] exceeds 30. The result is [7,30]. Returns null when nothing qualifies or the
     * lookup fails.
     */
    private Range<Integer> getOptimalFpsRange() {

        int targetFps = mMaxPreviewFps;
        try {
            final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);

            final Range<Integer>[] availableFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            if (null == availableFpsRanges || 0 == availableFpsRanges.length) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            Range<Integer> optimalFpsRange = null;
            boolean fpsRangeChanged;
            for (Range<Integer> availableRange : availableFpsRanges) {
                int lower = availableRange.getLower();
                int upper = availableRange.getUpper();

                // Some devices report ranges scaled by 1000; for example, [15000,30000] becomes
                // [15,30].
                if (upper > 1000) {
                    Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                    lower /= 1000;
                    upper /= 1000;
                }

                /* only variable ranges within the target fps are candidates */
                fpsRangeChanged = (lower != upper && lower >= 0 && upper <= targetFps);

                if (!fpsRangeChanged) {
                    continue;
                }

                /* prefer a higher upper bound, then a wider range */
                if (null != optimalFpsRange) {
                    // Both conditions must hold: with [7,30] already chosen, [24,30] has the same
                    // upper bound but a narrower span and does not replace it.
                    fpsRangeChanged = (upper >= optimalFpsRange.getUpper() && (upper - lower >= optimalFpsRange.getUpper() - optimalFpsRange.getLower()));
                }

                if (fpsRangeChanged) {
                    optimalFpsRange = Range.create(lower, upper);
                }
            }
            return optimalFpsRange;
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
            return null;
        }
    }

    /**
     * Adopts the session, then builds the capture manager around the shared preview builder and
     * the still-request supplier. AF, flash and AE settings are written into the builder before
     * the first repeating request, so preview starts with them. onConfigure precedes the
     * description resend and onPreviewStart.
     */
    private void guardedSessionConfigured(CameraCaptureSession session) throws Throwable {
        this.pendingSession = null;
        this.mCaptureSession = session;

        Camera2 self = this;

        /* setup camera capture manager */
        this.mCameraCaptureManager = new CameraCaptureManager2(
                this.mPreviewRequestBuilder,
                () -> self.createStillPictureCaptureRequest(),
                this.mCaptureSession,
                this.mHandler,
                this.mBackgroundHandler,
                this.mTracker);
        /* setup scene change callback */
        this.mCameraCaptureManager.setOnSceneChangeCallback((request, result) -> {
            // A scene change resets AE metering to the whole sensor and resends the preview,
            // dropping any tap-to-meter region.
            self.onSceneChange(request, result);
        });

        // updateAutoFocus writes to mPreviewRequestBuilder without a null check;
        // configPreviewRequestBuilder set it before this session was requested.
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();

        this.updatePreview();

        this.callback.onConfigure(this);

        this.doPreviewConfigureCallback();

        this.callback.onPreviewStart(this);
    }

    private void guardedStartCaptureSession() throws Exception {
        /* engine is not ready for creating a capture session yet, just do nothing */
        if (!isCameraOpened() || !this.mIsSurfaceReady || this.mSurfaceHolder == null) {
            // Called both at the end of device configuration and from surfaceCreated; until all
            // three conditions hold it quietly does nothing.
            return;
        }

        /* check surface */
        final Surface surface = retrievePreviewSurface();
        // A SurfaceTexture holder whose texture is not yet available yields null here, so no
        // session is created until a later call.
        if (null == surface || !surface.isValid()) {
            return;
        }

        if (configPreviewRequestBuilder(surface)) {

            if (mAsyncCamera2) {
                createCaptureSessionAsync(surface);
            } else {
                createCaptureSessionSync(surface);
            }
        }
    }

    private boolean isCameraOpened() {
        return this.mCamera != null;
    }

    /**
     * At least one AE region must be supported before CONTROL_AE_REGIONS is set; the next method
     * applies the same rule to AF regions.
     */
    private boolean isMeteringAreaAESupported(CameraCharacteristics cameraCharacteristics) {
        return cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
    }

    private boolean isMeteringAreaAFSupported(CameraCharacteristics cameraCharacteristics) {
        return cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
    }

    /**
     * Runs on the background thread and drains every queued frame until the reader returns null or
     * throws, so the two-image YUV queue does not stall; each frame is passed on with its
     * reference.
     */
    private void onImageAvailable(ImageReader reader) {
        for (; ; ) {
            final TimedImage<Image> image;
            try {
                image = this.mImageReader.acquireNextImage();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
                break;
            }

            if (null == image) {
                break;
            }

            sendImage(image);
        }
    }

    private void onSceneChange(CaptureRequest request, CaptureResult result) {
        /* trigger a metering operation when the scene changes */
        this.resetAutoExposureRegions();
        updatePreview();
    }

    /**
     * Delivered on the caller's handler with error code 1.
     */
    private void postError(final Exception exception) {
        /* send error callback to listener */
        this.mHandler.post(() -> callback.onError(Camera2.this, 1, exception));
    }

    /**
     * Creates the YUV preview reader only when at least one receiver is configured; otherwise it
     * returns before touching any existing reader. The reader uses the configured preview size and
     * two buffers, and frames arrive on the background handler.
     */
    private void prepareImageReader() {

        if (this.mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }

        /* close old one */
        final SharedImageReader sharedImageReader = this.mImageReader;
        if (null != sharedImageReader) {
            sharedImageReader.release();
            this.mImageReader = null;
        }

        final int width = this.configuredPreviewImageDesc.width;
        final int height = this.configuredPreviewImageDesc.height;

        final ImageReader imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);

        Camera2 self = this;

        imageReader.setOnImageAvailableListener(reader -> self.onImageAvailable(reader), this.mBackgroundHandler);

        this.mImageReader = new SharedImageReader(imageReader);
    }

    /**
     * Always releases the previous JPEG reader, then creates a single-image JPEG reader at the
     * picture size. Zero or negative sizes leave it null, so sessions get no picture surface and
     * createStillPictureCaptureRequest returns null.
     */
    private void preparePicImageReader() {

        /* close old one */
        final SharedImageReader sharedImageReader = this.mPicImageReader;
        if (null != sharedImageReader) {
            sharedImageReader.release();
            this.mPicImageReader = null;
        }

        final int picWidth = configuredPictureImageDesc.width;
        final int picHeight = configuredPictureImageDesc.height;

        if (picWidth <= 0 || picHeight <= 0) {
            return;
        }

        final ImageReader imageReader = ImageReader.newInstance(picWidth, picHeight, ImageFormat.JPEG, 1);

        imageReader.setOnImageAvailableListener(this.mPicAvailableListener, this.mBackgroundHandler);

        this.mPicImageReader = new SharedImageReader(imageReader);
    }

    /**
     * For a SurfaceTextureHolder, sizes the texture buffer to the preview size and wraps it in a
     * new Surface, releasing the previous wrapper. Other holders supply their own surface.
     */
    private Surface retrievePreviewSurface() {
        Surface surface;
        SurfaceHolder holder = this.mSurfaceHolder;
        if (holder instanceof SurfaceTextureHolder) {
            SurfaceTexture texture = ((SurfaceTextureHolder) holder).getSurfaceTexture();
            if (texture == null) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return null;
            }

            texture.setDefaultBufferSize(this.configuredPreviewImageDesc.width, this.configuredPreviewImageDesc.height);
            if (null != this.mTextureSurface) {
                this.mTextureSurface.release();
            }
            surface = new Surface(texture);
            this.mTextureSurface = surface;
        } else {
            surface = holder.getSurface();
        }
        return surface;
    }

    /**
     * Takes over the caller's reference: each receiver gets its own added reference, and the final
     * release drops the one passed in, so with no receivers the frame is freed at once.
     */
    private void sendImage(@PassRef TimedImage<Image> image) {

        if (null != previewImageDesc) {
            image.configure(previewImageDesc);
        }

        for (PreviewReceiver receiver : this.mPreviewReceivers) {
            image.addRef();
            receiver.onPreviewFrame(image);
        }
        image.release();
    }

    /**
     * Passing this as the handler callback makes handleMessage run on the new thread; openCamera
     * results are delivered there as well.
     */
    private void startBackgroundThread() {
        this.mBackgroundThread = new HandlerThread(TAG);
        this.mBackgroundThread.start();
        this.mBackgroundHandler = new Handler(this.mBackgroundThread.getLooper(), this);
    }

    /**
     * Open the camera on background thread
     *
     * @throws Exception internal error caught when opening camera device
     */
    private void startOpeningCamera() throws Exception, SecurityException {
        // Skipped while another open is pending or before setFacing has chosen an id.
        if (null != this.pendingDevice || null == this.mCameraId) {
            return;
        }

        final PendingDevice pendingDevice = new PendingDevice();
        this.pendingDevice = pendingDevice;

        mCameraManager.openCamera(this.mCameraId, pendingDevice, this.mBackgroundHandler);
    }

    /**
     * quitSafely lets already queued messages run. Clearing the handler makes later receiver
     * updates assign mPreviewReceivers directly.
     */
    private void stopBackgroundThread() {

        if (null == this.mBackgroundThread) {
            return;
        }

        this.mBackgroundThread.quitSafely();
        this.mBackgroundThread = null;
        this.mBackgroundHandler = null;
    }

    /**
     * No-op before a preview builder exists; when no range qualifies, the builder keeps the range
     * it already had.
     */
    private void updateAutoExposure() {

        if (null == this.mPreviewRequestBuilder) {
            return;
        }

        final Range<Integer> optimalFpsRange = getOptimalFpsRange();
        if (optimalFpsRange != null) {
            this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, optimalFpsRange);
        }
    }

    /**
     * Sends the builder as the repeating request with the capture manager's callback; without a
     * configured session it does nothing, and builder edits wait for the next send.
     */
    private void updatePreview() {
        final CameraCaptureManager2 cameraCaptureManager = this.mCameraCaptureManager;
        if (cameraCaptureManager != null) {
            updatePreview(cameraCaptureManager.getCaptureCallback());
        }
    }

    /**
     * Null and duplicate receivers are ignored; the copied list goes to the background thread, or
     * is installed directly when that thread is not running.
     */
    @Override
    public void addCameraPreviewReceiver(PreviewReceiver previewReceiver) {
        /* ignore invalid observers and duplicate ones */
        if (previewReceiver == null || this.mConfiguredPreviewReceivers.contains(previewReceiver)) {
            return;
        }
        this.mConfiguredPreviewReceivers.add(previewReceiver);

        final List<PreviewReceiver> receivers = new ArrayList<>(this.mConfiguredPreviewReceivers);
        if (null != this.mBackgroundHandler) {
            this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, receivers).sendToTarget();
        } else {
            /* background thread is not started, update directly */
            this.mPreviewReceivers = receivers;
        }

        final PendingSession pendingSession = this.pendingSession;
        final CameraCaptureSession cameraCaptureSession = this.mCaptureSession;
        // The YUV reader exists only when receivers are configured, so adding the first one to a
        // running or pending session rebuilds the session to include it; later receivers share the
        // existing reader.
        if (this.mConfiguredPreviewReceivers.size() == 1
                && (null != pendingSession || null != cameraCaptureSession)) {
            /* the camera session need reconfiguration */
            doStopSession();
            doDeviceConfigure();
        }
    }

    @Override
    public void addOutputTarget(SurfaceHolder surfaceHolder) {
        /* clear old one */
        if (null != mSurfaceHolder) {
            // Detaching stops the old holder's callbacks from driving this camera; the new
            // holder's surface counts as not ready until its surfaceCreated.
            mSurfaceHolder.removeCallback(this);
            mIsSurfaceReady = false;
        }

        this.mSurfaceHolder = surfaceHolder;
        this.mSurfaceHolder.addCallback(this);
    }

    /**
     * Meters and focuses on a touched point, with x and y scaled by the sensor size, the axes
     * swapped and x flipped. For example, on a 4000x3000 array with x=0.25 and y=0.5, the half
     * sizes are 300 and 225, so left=2000-300=1700 and top=2250-225=2025, giving a 600x450 region
     * of weight 1000. The callback gets false when no session exists or the lens cannot autofocus.
     */
    @Override
    public void autoFocus(float x, float y, float radius, CameraClient.AutoFocusCallback callback) {
        if (!isCameraOpened() || null == mCaptureSession) {
            if (callback != null) {
                callback.onAutoFocus(false, this);
            }
            return;
        }

        final Rect sensorArraySize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int sensorWidth = sensorArraySize.width();
        int sensorHeight = sensorArraySize.height();

        /* half size of the metering area, 150 out of a 2000 wide range */
        int halfWidth = sensorWidth * 150 / 2000;
        int halfHeight = sensorHeight * 150 / 2000;

        /* the touch point is rotated into sensor coordinates */
        int left = Math.max((int) (y * sensorWidth) - halfWidth, 0);
        // Left and top are clamped at 0.
        int top = Math.max((int) ((1 - x) * sensorHeight) - halfHeight, 0);

        MeteringRectangle[] meteringRectangle = {new MeteringRectangle(left, top, halfWidth * 2, halfHeight * 2, 1000)};

        if (this.isMeteringAreaAESupported(this.chara.chara)) {
            this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangle);
        }

        boolean isAutoFocusActive = isAutoFocusActive();

        // IDLE and AUTO are first sent as the repeating request, so the single START capture that
        // follows runs under AUTO mode rather than a continuous mode.
        if (isAutoFocusActive) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

            if (isMeteringAreaAFSupported(this.chara.chara)) {

                this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangle);
            }
        }
        try {
            this.mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                    this.mCameraCaptureManager.getCaptureCallback(),
                    this.mBackgroundHandler);
        } catch (Exception ex) {
            this.mTracker.sendError(ex);
        }

        if (isAutoFocusActive) {
            /* trigger focusing */
            this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

            // START stays in the builder, and so in later repeating requests, until
            // doAutoFocusCaptureComplete sets it back to IDLE.
            Camera2 self = this;

            // The capture manager receives the client callback together with
            // doAutoFocusCaptureComplete as the completion step.
            this.mCameraCaptureManager.autoFocus(this, callback,
                    (session, request, result, value) -> self.doAutoFocusCaptureComplete(session, request, result, value));

            try {
                this.mCaptureSession.capture(mPreviewRequestBuilder.build(), null, this.mBackgroundHandler);
            } catch (Exception ex) {
                mTracker.sendError(ex);
            }
        } else {
            if (callback != null) {
                callback.onAutoFocus(false, this);
            }
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return this.chara;
    }

    @Nullable
    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return this.streamConfiguration;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return this.captureParameterSet;
    }

    /**
     * Reports back-facing while no camera has been selected.
     */
    @Override
    public int getFacing() {
        return chara == null ? CameraCharacteristics.LENS_FACING_BACK : chara.getInteger(3);
    }

    @Override
    public boolean getFlashlight() {
        return this.mFlashMode == CaptureRequest.FLASH_MODE_TORCH;
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return this.configuredPictureImageDesc;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return this.configuredPreviewImageDesc;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PREVIEW_IMAGE_DESC:
            case WHAT_PICTURE_IMAGE_DESC:
                doSetImageDescription(msg.what, (ImageDescription) msg.obj);
                break;
            case WHAT_PREVIEW_OBSERVERS:
                // The object is always a fresh copy built by one of the senders of this message
                // code, so replacing the field never exposes the caller-side list.
                this.mPreviewReceivers = (List<PreviewReceiver>) msg.obj;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Returns true on the first front-facing camera. A camera lacking the facing key ends the scan
     * with false, as does an empty list or any exception.
     */
    @Override
    public boolean hasFrontFacingCamera() {
        try {
            String[] cameraList = mCameraManager.getCameraIdList();
            if (cameraList.length == 0) {
                return false;
            }
            for (String cameraId : cameraList) {
                final CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null) {
                    return false;
                }
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "", ex);
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        if (null == this.chara) {
            return false;
        }

        // Autofocus counts as available unless the mode list is missing, empty, or holds only OFF.
        int[] modes = this.chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        /* a single OFF mode means there is no autofocus */
        return null != modes && modes.length != 0 && !(modes.length == 1 && modes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF);
    }

    /**
     * Unlike adding, removal never rebuilds the session, so the YUV reader keeps running after the
     * last receiver leaves, and each frame is then just released.
     */
    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver previewReceiver) {
        if (this.mConfiguredPreviewReceivers.remove(previewReceiver)) {

            List<PreviewReceiver> receivers = new ArrayList<>(this.mConfiguredPreviewReceivers);
            if (null != this.mBackgroundHandler) {
                this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, receivers).sendToTarget();
            } else {
                /* background thread is not started, update directly */
                this.mPreviewReceivers = receivers;
            }
        }
    }

    /**
     * Reset the auto-exposure metering region to the whole sensor.
     */
    void resetAutoExposureRegions() {
        // Meters over the full active array with weight DONT_CARE; a no-op before a builder exists
        // or when AE regions are unsupported.
        if (null == mPreviewRequestBuilder) {
            return;
        }
        if (!this.isMeteringAreaAESupported(this.chara.chara)) {
            return;
        }

        final Rect sensorArraySize = chara.chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final MeteringRectangle region = new MeteringRectangle(sensorArraySize.left, sensorArraySize.top, sensorArraySize.width(), sensorArraySize.height(), MeteringRectangle.METERING_WEIGHT_DONT_CARE);
        final MeteringRectangle[] r = new MeteringRectangle[]{region};
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, r);
    }

    /**
     * The incoming rotation constant is converted to degrees first, so a repeat of the same value
     * is ignored; descriptions are resent only while a session exists.
     */
    @Override
    public void setDisplayRotation(int displayRotation) {
        displayRotation = SurfaceSupport.getRotationDegrees(displayRotation);
        /* nothing changed */
        if (mDisplayRotation == displayRotation) {
            return;
        }

        mDisplayRotation = displayRotation;
        /* if capture session is active */
        if (null != mCaptureSession) {
            /* update preview surface rotation */
            doPreviewConfigureCallback();
        }
    }

    /**
     * Asking for the current facing is a no-op. Otherwise the new id and characteristics are
     * stored. An open camera is stopped and restarted to switch, while a closed one uses the new
     * id at the next start.
     */
    @Override
    public void setFacing(int facing) {
        if (null != this.chara && this.chara.getInteger(3) == facing) {
            return;
        }

        final String cameraId = findCameraByFacing(facing);
        if (cameraId == null) {
            return;
        }

        final CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = this.mCameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception ex) {
            this.mTracker.sendError(ex);
            return;
        }

        if (cameraCharacteristics == null) {
            return;
        }

        this.mCameraId = cameraId;
        this.chara = new CameraCharacteristicSet2(cameraId, cameraCharacteristics);

        if (isCameraOpened()) {
            this.stop();
            try {
                this.start();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        }
    }

    /**
     * Resetting AE to plain ON keeps an auto-flash AE mode from overriding the flash mode; both
     * settings reach the camera through updateFlash and updatePreview once a session exists.
     */
    @Override
    public void setFlashlight(boolean on) {
        mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
        if (on) {
            mFlashMode = CaptureRequest.FLASH_MODE_TORCH;
        } else {
            mFlashMode = CaptureRequest.FLASH_MODE_OFF;
        }
        updateFlash();
        updatePreview();
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        // Setting the same observer is a no-op; null makes the JPEG listener skip acquiring
        // images.
        if (this.pictureCaptureObserver == observer) {
            return;
        }

        this.pictureCaptureObserver = observer;
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
    }

    /**
     * Replaces all receivers with this one, and repeating the call with the sole receiver is
     * ignored. The session is rebuilt only if the list was empty before, because only then was no
     * YUV reader created.
     */
    @Override
    public void setPreviewCaptureObserver(PreviewReceiver previewReceiver) {

        if (previewReceiver == null) {
            return;
        }

        if (this.mConfiguredPreviewReceivers.size() == 1 && this.mConfiguredPreviewReceivers.contains(previewReceiver)) {
            return;
        }

        boolean wasEmpty = this.mConfiguredPreviewReceivers.isEmpty();

        this.mConfiguredPreviewReceivers.clear();

        this.mConfiguredPreviewReceivers.add(previewReceiver);

        List<PreviewReceiver> receivers = new ArrayList<>(this.mConfiguredPreviewReceivers);
        if (null != this.mBackgroundHandler) {
            this.mBackgroundHandler.obtainMessage(WHAT_PREVIEW_OBSERVERS, receivers).sendToTarget();
        } else {
            /* background thread is not started, update directly */
            this.mPreviewReceivers = receivers;
        }

        final PendingSession pendingSession = this.pendingSession;
        final CameraCaptureSession cameraCaptureSession = this.mCaptureSession;
        if (wasEmpty && (null != pendingSession || null != cameraCaptureSession)) {
            /* the camera session need reconfiguration */
            this.doStopSession();
            this.doDeviceConfigure();
        }
    }

    @Override
    public void setRecordingHint(boolean recordingHint) {
        // Read by configPreviewRequestBuilder and updateAutoFocus, so it takes effect for the next
        // session built.
        this.streamConfiguration.recordingHint = recordingHint;
    }

    /**
     * The background thread starts first because openCamera delivers results to its handler.
     * Failures reach the client as error code 1 through postError.
     */
    @Override
    public void start() {
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            postError(ex);
        }
        TLog.logi(TAG, "Camera start");
    }

    /**
     * Exceptions are tracked and also posted to the client as error code 1.
     */
    void startCaptureSession() {

        try {
            guardedStartCaptureSession();
        } catch (Exception ex) {
            mTracker.sendError(ex);
            postError(ex);
        }
    }

    /**
     * Resumes the repeating preview after stopPreview; a no-op without a session.
     */
    @Override
    public void startPreview() {
        final CameraCaptureSession captureSession = this.mCaptureSession;
        if (captureSession != null) {
            try {
                captureSession.setRepeatingRequest(this.mPreviewRequestBuilder.build(),
                        this.mCameraCaptureManager.getCaptureCallback(), this.mBackgroundHandler);
            } catch (Exception ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }
    }

    /**
     * Tears down in dependency order: the session before the device, the device before the readers
     * whose surfaces it used, and the background thread last. Pending requests are cancelled so
     * that late open or configure results close themselves.
     */
    @Override
    public void stop() {
        /* stop and release the session */
        doStopSession();

        /* stop pending device */
        PendingDevice pendingDevice = this.pendingDevice;
        if (null != pendingDevice) {
            pendingDevice.cancel();
            this.pendingDevice = null;
        }

        /* stop opened device */
        CameraDevice device = this.mCamera;
        if (null != device) {
            device.close();
            this.mCamera = null;
        }

        /* release image reader */
        final SharedImageReader sharedImageReader = this.mImageReader;
        if (null != sharedImageReader) {
            sharedImageReader.release();
            this.mImageReader = null;
        }

        final SharedImageReader picImageReader = this.mPicImageReader;
        if (null != picImageReader) {
            picImageReader.release();
            this.mPicImageReader = null;
        }
        // A session built later gets a new builder without a crop region, so the zoom factor
        // restarts at 1 to match.
        this.mZoomLevel = 1.0f;

        stopBackgroundThread();
        TLog.logi(TAG, "Camera stop");
    }

    @Override
    public void stopPreview() {
        final CameraCaptureSession captureSession = this.mCaptureSession;
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (Exception ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }
    }

    /**
     * Only resends the preview description; the session is not rebuilt on a size change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged  width = " + width + "  height = " + height);
        doPreviewConfigureCallback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.mIsSurfaceReady = true;
        // Any existing session targeted the previous surface, so it is closed before a new one is
        // attempted.
        this.doStopSession();
        this.startCaptureSession();
    }

    /**
     * Only blocks new sessions; the current session is not stopped here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.mIsSurfaceReady = false;
    }

    /**
     * Same as takePicture(int) with orientation 0.
     */
    @Override
    public void takePicture() {
        mDeviceOrientation = 0;
        final CameraCaptureManager2 cameraCaptureManager = this.mCameraCaptureManager;
        if (cameraCaptureManager != null) {
            cameraCaptureManager.takePicture();
        }
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Chooses the AF mode with Camera2Support.findFirst over candidates in this order: continuous
     * video before continuous picture when recording, the reverse otherwise, then AUTO, then OFF.
     * Without autofocus it sets OFF.
     */
    void updateAutoFocus() {
        if (isAutoFocusActive()) {
            final int autoFocusMode = Camera2Support.findFirst(
                    this.chara,
                    CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                    this.streamConfiguration.recordingHint ?
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO :
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                    this.streamConfiguration.recordingHint ?
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE :
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                    CaptureRequest.CONTROL_AF_MODE_AUTO,
                    CaptureRequest.CONTROL_AF_MODE_OFF);

            this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, autoFocusMode);
        } else {
            this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    /**
     * Writes both modes into the preview builder, but only with an open device; they reach the
     * camera when updatePreview next sends the request.
     */
    void updateFlash() {

        if (!isCameraOpened()) {
            return;
        }
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
    }

    /**
     * Steps the zoom by 0.05 within [1, maxZoom] and sets a centred crop. For example, on
     * 4000x3000 at level 2.0 the ratio is 0.5, cropW=2000 and cropH=1500. Each margin is rounded
     * down to a multiple of 8 and halved, so cx=1000 and cy=(1500-4)/2=748, giving
     * Rect(1000,748,3000,2252).
     */
    @Override
    public void zoom(final boolean isZoomIn) {
        if (!isCameraOpened() || null == chara) {
            return;
        }
        final float maxZoom = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

        Log.d(TAG, "maxZoom = " + maxZoom);
        final float ZOOM_STEP = 0.05f;
        float change = ZOOM_STEP;
        Rect m = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        if (m == null) {
            return;
        }

        if (isZoomIn) {
            // Clamps to the maximum: at 3.97 with a maximum of 4.0 the step becomes 0.03, and at
            // the maximum it becomes 0, so the crop is reapplied unchanged.
            if (maxZoom - mZoomLevel <= ZOOM_STEP) {
                change = maxZoom - mZoomLevel;
            }
            mZoomLevel += change;
        } else {
            // Clamps at 1: from 1.02 the step becomes 0.02.
            if ((mZoomLevel - ZOOM_STEP) < 1) {
                change = mZoomLevel - 1;
            }

            mZoomLevel -= change;
        }

        final float ratio = 1 / mZoomLevel;
        int cropW = m.width() - Math.round(m.width() * ratio);
        int cropH = m.height() - Math.round(m.height() * ratio);
        // x & 7 is the remainder mod 8, so subtracting it rounds the total margin down to a
        // multiple of 8 before it is split between the two sides.
        int cx = (cropW - (cropW & 7)) / 2;
        int cy = (cropH - (cropH & 7)) / 2;
        Rect newZoom = new Rect(cx, cy, m.width() - cx, m.height() - cy);
        Log.d(TAG, "ZOOM = " + newZoom.toString());

        mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, newZoom);
        updatePreview();
    }

    private void updatePreview(CameraCaptureSession.CaptureCallback captureCallback) {
        if (!isCameraOpened()) {
            return;
        }

        if (null == mCaptureSession || null == this.mPreviewRequestBuilder) {
            return;
        }
        // 用于自动设置 CONTROL_AF_MODE, CONTROL_AE_MODE
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

        try {
            this.mCaptureSession.setRepeatingRequest(this.mPreviewRequestBuilder.build(), captureCallback, this.mBackgroundHandler);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", ex);
        }
    }

    /**
     * The orientation is stored for the JPEG listener before the capture manager takes the
     * picture; without a session nothing is captured.
     */
    @Override
    public void takePicture(int deviceOrientation) {
        mDeviceOrientation = deviceOrientation;
        final CameraCaptureManager2 cameraCaptureManager = this.mCameraCaptureManager;
        if (cameraCaptureManager != null) {
            cameraCaptureManager.takePicture();
        }
        TLog.logi(TAG, "Camera takePicture");
    }

    /**
     * Sets raw AE and flash modes, unlike setFlashlight(boolean), which resets AE to ON.
     */
    @Override
    public void setFlashlight(int aeMode, int flashMode) {
        mAEMode = aeMode;
        mFlashMode = flashMode;
        updateFlash();
        updatePreview();
    }

    /**
     * Exposes two integer keys; unknown keys read as 0 and writes to them return false.
     */
    private class CaptureParameterSetImpl implements CaptureParameterSet {

        @Override
        public int getInteger(int i) {
            switch (i) {
                case 0: /* still capture jpeg quality */
                    return Camera2.this.mStillCaptureJpegQuality;
                case 1: /* max preview fps */
                    return Camera2.this.mMaxPreviewFps;
            }
            return 0;
        }

        @Override
        public boolean setInteger(int i, int value) {
            switch (i) {
                case 0: /* still capture jpeg quality */
                    Camera2.this.mStillCaptureJpegQuality = (byte) value;
                    return true;
                case 1: /* max preview fps */
                    // Applied at once by recomputing the FPS range and resending the preview.
                    Camera2.this.mMaxPreviewFps = value;
                    Camera2.this.updateAutoExposure();
                    Camera2.this.updatePreview();
                    return true;
            }

            return false;
        }
    }

    /**
     * Device state callback
     */
    private class PendingDevice extends CameraDevice.StateCallback {

        /**
         * One PendingDevice exists per openCamera call. Its callbacks arrive on the background
         * handler and are reposted to mHandler, where this flag drops close events and closes
         * devices that open after the request was superseded. Errors are passed on regardless of
         * the flag.
         */
        private boolean cancelled;

        private void doClosed(CameraDevice camera) {
            if (this.cancelled) {
                return;
            }
            Camera2.this.doDeviceClosed(camera);
        }

        private void doError(CameraDevice camera, int error) {
            Camera2.this.doDeviceError(camera, error);
        }

        private void doOpened(CameraDevice camera) {
            if (this.cancelled) {
                /* close the device if cancelled after it has been opened */
                if (mAsyncCamera2) {
                    // A device that opens after cancellation is closed right away, on the serial
                    // executor when async mode is on.
                    AsyncTask.SERIAL_EXECUTOR.execute(camera::close);
                } else {
                    camera.close();
                }
                return;
            }

            Camera2.this.doDeviceOpened(camera);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onClosed(CameraDevice camera) {
            // Cleared on the background thread before the posted handling runs on mHandler.
            Camera2.this.mCamera = null;
            Camera2.this.mHandler.post(() -> this.doClosed(camera));
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            /* device is disconnected */
            Camera2.this.mHandler.post(() -> Camera2.this.doDeviceDisconnected(camera));
            Camera2.this.mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {

            Trackers.sendMessage("CAMERA2_DEVICE", "" + error, "id=%s", camera.getId());

            Log.e(TAG, "onError: " + camera.getId() + " (" + error + ")");
            /* execute on caller thread */
            Camera2.this.mHandler.post(() -> this.doError(camera, error));
        }

        @Override
        public void onOpened(CameraDevice camera) {
            /* execute on caller thread */
            Camera2.this.mHandler.post(() -> doOpened(camera));
        }
    }

    /**
     * Session state callback
     */
    private class PendingSession extends CameraCaptureSession.StateCallback {

        /**
         * One PendingSession exists per createCaptureSession call, with callbacks reposted to
         * mHandler. Once cancelled, a newly configured session is closed at once and a failure is
         * ignored. Close events are not filtered by this flag; doSessionClosed matches them
         * against the current session instead.
         */
        private boolean cancelled;

        private void doConfigureFailed(CameraCaptureSession session) {
            if (this.cancelled) {
                return;
            }
            Camera2.this.doSessionConfigureFailed(session);
        }

        private void doConfigured(CameraCaptureSession session) {
            if (this.cancelled) {
                /* close the session immediately */
                session.close();
                return;
            }
            Camera2.this.doSessionConfigured(session);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            Camera2.this.mHandler.post(() -> doSessionClosed(session));
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Camera2.this.mHandler.post(() -> doConfigureFailed(session));
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            Camera2.this.mHandler.post(() -> doConfigured(session));
        }
    }

    /**
     * Holds the requested sizes and recording hint. The setters only store values, commit()
     * rebuilds the session with them on the current device, and the format setters do nothing.
     */
    private class StreamConfigurationImpl implements StreamConfiguration {

        /**
         * Sizes are {width, height} arrays read by collectCameraInfo; a null preview size blocks
         * configuration, and a null picture size disables picture output.
         */
        int[] pictureSize;
        int[] previewSize;

        /**
         * Hint that the settings will be used for recording video.
         */
        boolean recordingHint;

        @Override
        public void commit() {
            // With no open device, the configure step still recomputes the descriptions and
            // readers, but the session start returns early.
            Camera2.this.doStopSession();
            Camera2.this.doDeviceConfigure();
        }

        @Override
        public int[] getPictureSize() {
            return this.pictureSize;
        }

        @Override
        public void setPictureFormat(int pictureFormat) {
            /* not supported */
        }

        @Override
        public void setPictureSize(int[] size) {
            this.pictureSize = size;
        }

        @Override
        public void setPreviewFormat(int previewFormat) {
            /* not supported */
        }

        @Override
        public void setPreviewSize(int[] size) {
            this.previewSize = size;
        }

        @Override
        public void setRecordingHint(boolean recordingHint) {
            this.recordingHint = recordingHint;
        }
    }
}
