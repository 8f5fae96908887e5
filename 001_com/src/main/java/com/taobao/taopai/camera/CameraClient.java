/*
 * Wraps one camera implementation behind the tixel CameraClient interface: the constructor picks
 * Camera2 or Camera1, and nearly every interface call goes straight to it. Device events come back
 * through CallbackProxy, which sends them to the open consumer, the registered Callback, the
 * first-frame listener and the preview timing stat. When the device opens, the client negotiates
 * preview and picture sizes with the video and picture strategies, so a strategy must be set
 * before the camera opens to affect that open. start does nothing while the permission flag is
 * false.
 */
package com.taobao.taopai.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.camera.v2r1.Camera2;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraFirstFrameListener;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

public final class CameraClient implements com.taobao.tixel.api.android.camera.CameraClient {

    private static final String TAG = "CameraClient";

    private final Tracker tracker;

    private CameraImpl mCameraImpl;

    /**
     * Defaults to true, so start works unless setPermissionGranted(false) is called first.
     */
    private boolean permissiongranted = true;

    @Nullable
    private Callback callback;

    /**
     * Cleared on the first preview start and never set again here, so the first-frame listener
     * fires at most once per client.
     */
    private boolean mIsFirstFrame = true;

    private CameraFirstFrameListener mFirstFrameListener;

    private final Consumer<? super CameraClient> onDeviceOpenedCallback;

    private PictureStrategy pictureStrategy;
    private VideoStrategy videoStrategy;

    /**
     * Last value from setDisplayRotation, handed to the picture strategy during size negotiation;
     * 0 until set.
     */
    private int previewDisplayRotation = 0;

    private CameraTimeStat mCameraTimeStat;


    /**
     * Receives events from the camera implementation and routes them to this client's handlers.
     * The preview-start timing is recorded after the listeners run.
     */
    private class CallbackProxy implements Callback {

        @Override
        public void onConfigure(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraConfigure();
        }

        @Override
        public void onError(com.taobao.tixel.api.android.camera.CameraClient client, int errorCode, Exception exception) {
            onCameraError(errorCode, exception);
        }

        @Override
        public void onOpen(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraOpen();
        }

        @Override
        public void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraPreviewStart();
            mCameraTimeStat.statPreviewStart();
        }

        @Override
        public void onStop(com.taobao.tixel.api.android.camera.CameraClient client) {
            onCameraStop();
        }
    }

    /**
     * Camera2 is used only on API 21+ when no camera reports the legacy hardware level and bit 0x1
     * of cameraMode is clear. Bit 0x10 goes to Camera2 as showVideoForFront, while Camera1 gets
     * the whole mode. For example, mode 0x10 on a capable device gives Camera2 with
     * showVideoForFront true, and mode 0x11 gives Camera1.
     */
    public CameraClient(Context context, @NonNull Handler handler, int cameraMode, @Nullable Consumer<? super CameraClient> onCameraOpen) {
        this.tracker = Trackers.TRACKER;
        this.onDeviceOpenedCallback = onCameraOpen;

        // bit 0x1 forces the legacy camera API
        boolean useLegacyCamera = (0 != (cameraMode & 0x1));

        if (isUseCamera2(context) && !useLegacyCamera) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            boolean showVideoForFront = (cameraMode & 0x10) != 0;
            mCameraImpl = new Camera2(cameraManager, new CallbackProxy(), handler, tracker, showVideoForFront);
        } else {
            mCameraImpl = new Camera1(new CallbackProxy(), handler, cameraMode);
        }

        Log.d(TAG, "Camera = " + mCameraImpl.toString());

        mCameraTimeStat = new CameraTimeStat(tracker);

    }

    private boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True if any camera reports the LEGACY level, and also when reading the levels throws, which
     * sends the constructor to Camera1. An empty id list gives false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isHardwareLegacyLevel(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] str = cameraManager.getCameraIdList();
            for (String id : str) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                int level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                Log.d(TAG, "HardwareLevel = " + level);
                if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == level) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "unable to read hardware level", e);
            return true;
        }

        return false;
    }

    private boolean isUseCamera2(Context context) {
        return Build.VERSION.SDK_INT >= 21 && !isHardwareLegacyLevel(context);
    }

    private void onCameraConfigure() {
        // The callback is copied into a local so the null check and the call use the same
        // reference even if setCallback runs in between.
        Callback callback = this.callback;
        if (null != callback) {
            callback.onConfigure(this);
        }
    }

    private void onCameraError(int errorCode, Exception exception) {
        Callback callback = this.callback;
        if (null != callback) {
            callback.onError(this, errorCode, exception);
        }
    }

    /**
     * The open consumer and Callback.onOpen run before negotiation, so strategies or a rotation
     * they set are used for this open.
     */
    private void onCameraOpen() {
        if (null != onDeviceOpenedCallback) {
            onDeviceOpenedCallback.accept(this);
        }

        Callback callback = this.callback;
        if (null != callback) {
            callback.onOpen(this);
        }

        // Negotiation
        StreamConfiguration streamConfiguration = getActiveStreamConfiguration();
        // The map comes from the active characteristic set and is cast. Video negotiation picks a
        // preview size from the SurfaceTexture output sizes and keeps the current size when the
        // strategy returns null.
        StreamConfigurationMapCompat streamConfigurationMap = (StreamConfigurationMapCompat) getActiveCameraCharacteristicSet().getObject(5);

        if (videoStrategy != null) {
            int[][] output = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            if (null != output) {
                int[] previewSize = videoStrategy.getPreviewSize(output);
                if (null != previewSize) {
                    streamConfiguration.setPreviewSize(previewSize);
                }
            }
        }

        // The picture strategy receives the JPEG output sizes, the current picture size and the
        // display rotation. Its answer is set even when it is null.
        if (pictureStrategy != null) {
            int[][] output = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            if (null != output) {
                int[] pictureSize = streamConfiguration.getPictureSize();
                pictureSize = pictureStrategy.getPictureSize(output, pictureSize, previewDisplayRotation);
                streamConfiguration.setPictureSize(pictureSize);
            }
        }
    }

    private void onCameraPreviewStart() {
        Callback callback = this.callback;
        if (null != callback) {
            callback.onPreviewStart(this);
        }
        // The first-frame listener runs after the Callback. A listener set after the first preview
        // start is never called.
        if (null != this.mFirstFrameListener && mIsFirstFrame) {
            mIsFirstFrame = false;
            mFirstFrameListener.onFirstFrame();
        }
    }

    private void onCameraStop() {
        Callback callback = this.callback;
        if (null != callback) {
            callback.onStop(this);
        }
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver previewReceiver) {
        mCameraImpl.addCameraPreviewReceiver(previewReceiver);
    }

    @Override
    public void addOutputTarget(SurfaceHolder surfaceHolder) {
        mCameraImpl.addOutputTarget(surfaceHolder);
    }

    @Override
    public void autoFocus(float x, float y, float size, AutoFocusCallback autoFocusCallback) {
        mCameraImpl.autoFocus(x, y, size, autoFocusCallback);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return mCameraImpl.getActiveCameraCharacteristicSet();
    }

    @Nullable
    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return mCameraImpl.getActiveStreamConfiguration();
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return mCameraImpl.getCaptureParameterSetAdapter();
    }

    @Override
    public int getFacing() {
        return mCameraImpl.getFacing();
    }

    @Override
    public boolean getFlashlight() {
        return mCameraImpl.getFlashlight();
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return mCameraImpl.getPictureImageDescription();
    }

    /**
     * Reports the preview description's rotated height, or 0 when the implementation has no
     * description; the width getter below works the same way.
     */
    @Override
    public int getPreviewDisplayHeight() {
        ImageDescription previewImageDesc = mCameraImpl.getPreviewImageDescription();
        return previewImageDesc != null ? previewImageDesc.getRotatedHeight() : 0;
    }

    @Override
    public int getPreviewDisplayWidth() {
        ImageDescription previewImageDesc = mCameraImpl.getPreviewImageDescription();
        return previewImageDesc != null ? previewImageDesc.getRotatedWidth() : 0;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return mCameraImpl.getPreviewImageDescription();
    }

    /**
     * False when no characteristic set is active; otherwise the set's boolean entry is reported.
     */
    @Override
    public boolean hasFlashlight() {
        CameraCharacteristicSet characteristicSet = getActiveCameraCharacteristicSet();
        if (null != characteristicSet) {
            return characteristicSet.getBoolean(1);
        }
        return false;
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mCameraImpl.hasFrontFacingCamera();
    }

    @Override
    public boolean isAutoFocusActive() {
        return mCameraImpl.isAutoFocusActive();
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver previewReceiver) {
        mCameraImpl.removeCameraPreviewReceiver(previewReceiver);
    }

    @Override
    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * The rotation is kept here for picture-size negotiation as well as forwarded to the
     * implementation.
     */
    @Override
    public void setDisplayRotation(int rotation) {
        this.previewDisplayRotation = rotation;
        mCameraImpl.setDisplayRotation(rotation);
    }

    @Override
    public void setFacing(int facing) {
        mCameraImpl.setFacing(facing);
    }

    @Override
    public void setFirstFrameListener(
            CameraFirstFrameListener firstFrameListener
    ) {
        mFirstFrameListener = firstFrameListener;
    }

    @Override
    public void setFlashlight(boolean flashlight) {
        mCameraImpl.setFlashlight(flashlight);
    }

    @Override
    public void setPermissionGranted(boolean permissionGranted) {
        this.permissiongranted = permissionGranted;
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver imageCaptureObserver) {
        mCameraImpl.setPictureCaptureObserver(imageCaptureObserver);
    }

    /**
     * Only read in onCameraOpen, so a strategy set later applies from the next open. The same
     * holds for setVideoStrategy.
     */
    @Override
    public void setPictureStrategy(PictureStrategy pictureProfile) {
        this.pictureStrategy = pictureProfile;
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver previewReceiver) {
        mCameraImpl.setPreviewCaptureObserver(previewReceiver);
    }

    @Override
    public void setRecordingHint(boolean flag) {
        this.mCameraImpl.setRecordingHint(flag);
    }

    @Override
    public void setVideoStrategy(VideoStrategy videoProfile) {
        this.videoStrategy = videoProfile;
    }

    /**
     * While permission is withheld the call is ignored and no error callback is raised.
     */
    @Override
    public void start() {
        if (this.permissiongranted) {
            mCameraImpl.start();
        }
    }

    @Override
    public void startPreview() {
        mCameraImpl.startPreview();
    }

    @Override
    public void stop() {
        mCameraImpl.stop();
    }

    @Override
    public void stopPreview() {
        mCameraImpl.stopPreview();
    }

    @Override
    public void takePicture() {
        mCameraImpl.takePicture();
    }

    @Override
    public void zoom(boolean flag) {
        mCameraImpl.zoom(flag);
    }

    @Override
    public void setFlashlight(int flashlight, int timeOut) {
        mCameraImpl.setFlashlight(flashlight, timeOut);
    }

    @Override
    public void takePicture(int flag) {
        mCameraImpl.takePicture(flag);
    }

}
