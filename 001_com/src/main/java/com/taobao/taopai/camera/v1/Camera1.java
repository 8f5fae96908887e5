/*
 * Drives a camera through two asynchronous loaders that run in a fixed order. First, start or
 * setFacing picks an id and DeviceLoader opens that device on the callback handler. onDeviceOpened
 * then reads the characteristics, builds and configures a request builder, and asks doStartSession
 * for a capture session, which is created only once the SurfaceHolder has reported a surface.
 * SessionLoader installs the configured session and sends the repeating request, and its onActive
 * marks preview as started. Each loader carries a cancelled flag, so callbacks from a superseded
 * open or session are dropped. Parameter setters edit the shared builder and resend it, while
 * stream settings are staged and applied by commit, which rebuilds the session.
 */
package com.taobao.taopai.camera.v1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.core.math.MathUtils;

import com.taobao.tao.log.TLog;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on the SurfaceHolder so that surface creation and destruction gate when a
 * session may exist.
 */
public class Camera1 extends CameraImpl implements SurfaceHolder.Callback {
    private static final String TAG = "Camera1";

    /**
     * Source of the device count, per-id characteristics and device opening for every method here.
     */
    private final CameraManager1 mManager = new CameraManager1();

    private ImageCaptureObserver pictureCaptureObserver;
    /**
     * Receivers handed to createCaptureSession and setPreviewReceivers; addCameraPreviewReceiver
     * keeps out null and duplicates.
     */
    private List<PreviewReceiver> previewCaptureObservers = new ArrayList<>();

    /**
     * Starts at -1, which hasPossibleCamera rejects, so doStart does nothing until setFacing
     * selects a valid id.
     */
    private int id = -1;
    /**
     * Set in onDeviceOpened and cleared in onDeviceClosed; autoFocus and getMaxZoom treat null as
     * no open device.
     */
    private CameraCharacteristics1 chara;
    /**
     * Non-null from doStartSession until doStopSession or a configuration failure; while set,
     * doStartSession will not create a second session.
     */
    private SessionLoader sessionLoader;
    private CameraDevice1 device;
    private CameraCaptureSession1 session;

    /**
     * Created from the device in onDeviceOpened; each parameter setter edits it and then sends
     * build() again as the repeating request.
     */
    private CaptureRequest1.Builder requestBuilder;

    /**
     * we requested max 30 fps for preview stream
     */
    private int mMaxPreviewFps = 30;

    /**
     * description of configured preview image
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();

    /**
     * description of configured picture image
     */
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();

    /**
     * Receives the preview display transform from CameraUtil.postConcatPreviewDisplayMatrix on
     * each doConfigureRequest.
     */
    private final Matrix previewDisplayMatrix = new Matrix();

    /**
     * Non-null while an open is pending; cleared when the open succeeds, fails or is cancelled.
     */
    private DeviceLoader deviceLoader;
    private final CameraClient.Callback callback;
    /**
     * Set by start and cleared by stop; doStart refuses to open a device while it is false.
     */
    private boolean started;
    /**
     * Reset whenever a new repeating request is sent and set again by onActive; zoom only resends
     * the request while it is true.
     */
    private boolean sessionActive;

    /**
     * Set on the first onActive of a session so onPreviewStart fires once per session;
     * doStopSession resets it.
     */
    private boolean previewStarted;

    /**
     * When the bit with value 8 is set, doConfigureRequest never turns on the recording hint.
     */
    private final int mPolicySet;

    /**
     * Passed to openCamera and createCaptureSession, so the device and session callbacks run on
     * this handler.
     */
    private Handler mCallbackHandler;

    /**
     * Runs once the session is configured: it clears sessionActive so that the onActive for this
     * request marks the session active again.
     */
    private void doConfigureSession() {
        if (null == session) {
            return;
        }

        sessionActive = false;
        session.setRepeatingRequest(requestBuilder.build());
    }

    /**
     * The guards make repeated calls harmless: nothing happens while an open is pending or a
     * device is open, before start, or with an invalid id. onDeviceClosed and onDeviceCancelled
     * call this again, so a camera switch reopens with the new id.
     */
    private void doStart() {
        if (this.deviceLoader != null || this.device != null) {
            return;
        }

        if (!this.started) {
            return;
        }

        if (!this.hasPossibleCamera()) {
            Log.fe(TAG, "invalid camera id: %d", this.id);
            return;
        }

        this.deviceLoader = new DeviceLoader(this.id);
        this.deviceLoader.start();
        TLog.logi(TAG, "Camera start");
    }

    /**
     * Called from surfaceCreated, onDeviceOpened, commit and observer changes; it needs an open
     * device, no existing loader and a live surface, so only the last of these events actually
     * creates the session.
     */
    private void doStartSession() {
        if (this.device == null
                || this.sessionLoader != null
                || !this.hasPreviewSurface) {
            return;
        }

        this.sessionLoader = new SessionLoader();
        this.device.createCaptureSession(this.mHolder, previewCaptureObservers, pictureCaptureObserver, this.sessionLoader, mCallbackHandler);

    }

    /**
     * The session goes first; device.close only asks for closing, and the device field stays set
     * until onDeviceClosed, so doStart cannot reopen too early.
     */
    private void doStop() {
        this.doStopSession();

        if (null != this.deviceLoader) {
            this.deviceLoader.cancel();
        }

        if (this.device != null) {
            this.device.close();
        }

        TLog.logi(TAG, "Camera stop");
    }

    /**
     * Cancelling the loader makes a late onActive from the old session be ignored and a late
     * onConfigured close its session instead of installing it.
     */
    private void doStopSession() {
        this.sessionActive = false;
        this.previewStarted = false;
        if (null != this.session) {
            this.session.close();
            this.session = null;
        }

        if (null != this.sessionLoader) {
            this.sessionLoader.cancel();
            this.sessionLoader = null;
        }
    }

    /**
     * Clears sessionActive before resending, so isSessionActive stays false until the session
     * reports onActive for the new request.
     */
    private void doUpdateSession() {
        if (null == session) {
            return;
        }

        this.sessionActive = false;
        this.session.setRepeatingRequest(this.requestBuilder.build());
    }

    /**
     * Maps a point given in 0..1 fractions to a Camera.Area rectangle in the -1000..1000 sensor
     * space. For example, (0.5, 0.5) with regionSize 1 stays at the center, giving loc (0, 0) and
     * the rect (-150, -150, 150, 150).
     */
    private Rect calculateFocusArea(float x, float y, float regionSize) {
        final int minimalWidth = 300; // 300 is a magic number
        // Side length is 300 times regionSize, truncated; regionSize 0.5 gives 150.
        final int focusSizeScale = Float.valueOf(minimalWidth * regionSize).intValue();

        final float[] points = new float[] { x, y };
        final int sensorRotation = CameraUtil.getDisplayOrientation(
                this.chara.sensorOrientation,
                this.chara.lensFacing,
                this.displayRotation
        );

        final Matrix matrix = new Matrix();
        // Mirrors horizontally about the center when lensFacing is 0, then rotates back by the
        // display orientation, so view coordinates line up with sensor coordinates.
        matrix.setScale(this.chara.lensFacing == 0 ? -1.0f : 1.0f, 1.0f, 0.5f, 0.5f);
        matrix.postRotate(-sensorRotation,0.5f,0.5f);
        matrix.mapPoints(points);

        // Scales 0..1 to -1000..1000: 0 becomes -1000, 0.5 becomes 0 and 1 becomes 1000.
        final int locX = (int) (points[0] * 2000 - 1000);
        final int locY = (int) (points[1] * 2000 - 1000);

        // Each edge is clamped on its own, so near a border the rectangle shrinks instead of
        // shifting; with x = 1 and side 300, left is 850 and right is clamped from 1150 to 1000.
        final int left = clamp(locX - focusSizeScale / 2, -1000, 1000);
        final int top = clamp(locY - focusSizeScale / 2, -1000, 1000);
        final int right = clamp(locX + focusSizeScale / 2, -1000, 1000);
        final int bottom = clamp(locY + focusSizeScale / 2, -1000, 1000);
        final RectF r = new RectF(left, top, right, bottom);
        return new Rect(
                Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom)
        );
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * AutoFocus the camera with a specific area in the capture frame.
     * @param area The focus area in the picture
     */
    private void autoFocus(Rect area, int weight, CameraClient.AutoFocusCallback cb) {
        // Without a session, the callback hears of the failure at once rather than never.
        if (null == session) {
            cb.onAutoFocus(false, this);
            return;
        }

        Camera.Area a = new Camera.Area(area,weight);

        // The lambda hands the caller this Camera1 instead of the camera object the session
        // reports.
        session.autoFocus(a, (success, camera) -> {
            cb.onAutoFocus(success, Camera1.this);
        });
    }

    /**
     * Applies the staged stream configuration and the current display rotation to the builder,
     * rebuilds both image descriptions and notifies onConfigure. Returns true when the recording
     * hint or the preview size changed.
     */
    private boolean doConfigureRequest() {
        boolean invalidated = false;

        // Example: with mPolicySet 8 the result is false even when recordingHint is true.
        final boolean videoMode = 0 == (this.mPolicySet & 8) && this.streamConfiguration.recordingHint;
        if (this.requestBuilder.getRecordingHint() != videoMode) {
            this.requestBuilder.setRecordingHint(videoMode);
            invalidated = true;
        }

        final int focusMode;
        if (videoMode) {
            // The candidate order is 3 then 4 in video mode and 4 then 3 otherwise, with the
            // characteristics' default mode as the last argument.
            focusMode = CameraUtil.findFirst(this.chara.supportedFocusModeList, 3, 4, this.chara.defaultFocusMode);
        } else {
            focusMode = CameraUtil.findFirst(this.chara.supportedFocusModeList, 4, 3, this.chara.defaultFocusMode);
        }
        this.requestBuilder.setFocusMode(focusMode);

        int[] previewSize = this.streamConfiguration.previewSize;
        // Without a staged size the builder's current size is kept, so isSizeChanged sees no
        // change.
        if (null == previewSize) {
            previewSize = this.requestBuilder.getPreviewSize();
        }

        if (CameraUtil.isSizeChanged(this.requestBuilder.getPreviewSize(), previewSize)) {
            this.requestBuilder.setPreviewSize(previewSize);
            invalidated = true;
        }

        int[] pictureSize = this.streamConfiguration.pictureSize;
        // Without a staged picture size the builder's picture size is left as it was, and the
        // picture description below keeps its defaults.
        if (null != pictureSize) {
            this.requestBuilder.setPictureSize(pictureSize);
        }

        final int displayOrientation = CameraUtil.getDisplayOrientation(
                this.chara.sensorOrientation,
                this.chara.lensFacing,
                this.displayRotation
        );
        this.requestBuilder.setDisplayOrientation(displayOrientation);

        final int previewWidth = previewSize[0];
        final int previewHeight = previewSize[1];

        CameraUtil.postConcatPreviewDisplayMatrix(
                this.previewDisplayMatrix,
                previewWidth,
                previewHeight,
                this.chara.sensorOrientation,
                this.chara.lensFacing,
                this.displayRotation
        );

        // The preview buffer orientation comes from the display orientation, and the picture
        // description below reuses it.
        final int previewOrientation = CameraUtil.getPreviewBufferOrientation(
                this.chara.lensFacing,
                displayOrientation
        );

        // New objects replace the fields instead of being mutated, so descriptions returned
        // earlier by the getters keep their old values.
        final ImageDescription previewImageDesc = new ImageDescription();
        previewImageDesc.width = previewWidth;
        previewImageDesc.height = previewHeight;
        previewImageDesc.orientation = previewOrientation;
        previewImageDesc.previewSurfaceRotation = 0;

        this.configuredPreviewImageDesc = previewImageDesc;

        final ImageDescription pictureImageDesc = new ImageDescription();
        if (null != pictureSize) {
            pictureImageDesc.orientation = previewOrientation;
            pictureImageDesc.width = pictureSize[0];
            pictureImageDesc.height = pictureSize[1];
        } else {
            Log.i(TAG, "picture output disabled");
        }
        this.configuredPictureImageDesc = pictureImageDesc;

        // Fires after both descriptions are stored, so the callback reads the new values through
        // the getters.
        this.callback.onConfigure(this);

        return invalidated;
    }

    private boolean hasPossibleCamera() {
        // Valid ids run from 0 to device count minus one; the initial -1 fails.
        return this.id >= 0 && this.id < this.mManager.getDeviceCount();
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver previewCaptureObserver) {
        if (previewCaptureObserver == null || previewCaptureObservers.contains(previewCaptureObserver)) {
            return;
        }

        previewCaptureObservers.add(previewCaptureObserver);
        // With a device open and other receivers already present, the device's list is swapped in
        // place. When this is the first receiver, or no device is open, the session is rebuilt so
        // that createCaptureSession gets the receiver.
        if (this.device != null && previewCaptureObservers.size() != 1) {
            this.device.setPreviewReceivers(previewCaptureObservers);
        } else {
            doStopSession();
            doStartSession();
        }
    }

    @Override
    public void addOutputTarget(SurfaceHolder h) {
        // Detaches from the old holder and marks no surface until the new holder reports
        // surfaceCreated.
        if (null != mHolder) {
            mHolder.removeCallback(this);
            hasPreviewSurface = false;
        }

        mHolder = h;
        // A null holder is accepted and only clears the current one.
        if (null != mHolder) {
            mHolder.addCallback(this);
        }
    }

    @Override
    public void autoFocus(float x, float y, float regionSize, CameraClient.AutoFocusCallback cb) {
        // A null chara means no device is open, so there are no sensor values to map the point
        // with.
        if (this.chara == null) {
            cb.onAutoFocus(false, this);
            return;
        }

        final Rect area = this.calculateFocusArea(x, y, regionSize);
        autoFocus(area, 1000, cb);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return this.chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return streamConfiguration;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return this.captureParameterSet;
    }

    /**
     * Key 0 is JPEG quality and key 1 the max preview fps. Unknown keys read 0 and fail to set, as
     * does any key before a device has opened.
     */
    private class CaptureParameterSetImpl implements CaptureParameterSet {
        @Override
        public int getInteger(int key) {
            if (null == requestBuilder) {
                return 0;
            }

            switch (key) {
                case 0:
                    // jpeg quality
                    return requestBuilder.jpegQuality;
                case 1:
                    // max preview fps
                    return mMaxPreviewFps;
            }

            return 0;
        }

        @Override
        public boolean setInteger(int key, int value) {
            if (null == requestBuilder) {
                return false;
            }

            switch (key) {
                case 0:
                    requestBuilder.setJpegQuality(value);
                    doUpdateSession();
                    return true;
                case 1:
                    mMaxPreviewFps = value;
                    // The frame-rate range is recomputed under the new cap and sent along with the
                    // request.
                    requestBuilder.setPreviewFrameRateRange(getOptimalFpsRange());
                    doUpdateSession();
                    return true;
            }

            return false;
        }
    }

    private int getMaxZoom() {
        if (null == chara) {
            return 0;
        }
        // Finds where the builder's current preview size array sits in the supported list and
        // reads the zoom limit at that same index in maxZoomList.
        int idx = ArrayUtil.indexOfByIdentity(chara.supportedPreviewSizeList, requestBuilder.getPreviewSize());
        return chara.maxZoomList[idx];
    }

    /**
     * Ranges are compared in thousandths of a frame, against a cap of mMaxPreviewFps times 1000.
     * Example with a cap of 30: {15000,15000} is skipped as fixed, {7000,30000} is taken,
     * {15000,30000} loses because it is narrower, and {24000,60000} is over the cap, so
     * {7000,30000} is returned.
     */
    private int[] getOptimalFpsRange() {
        final int maxFPS = mMaxPreviewFps;
        int[] selected = null;

        try {
            int[][] fpsList = this.device.getCameraInfo().supportedPreviewFrameRateRangeList;
            if (fpsList == null || fpsList.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            // prefer the highest upper bound, then the widest range
            for (int[] v : fpsList) {
                if (v[0] == v[1] || v[0] < 0 || v[1] > maxFPS * 1000) {
                    continue;
                }

                if (
                        null == selected
                                || (v[1] >= selected[1] && v[1] - v[0] >= selected[1] - selected[0])
                ) {
                    selected = v;
                }
            }

            return selected;
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
            return null;
        }
    }

    @Override
    public int getFacing() {
        // Reads characteristics fresh instead of using chara, so this works before a device has
        // opened.
        if (!this.hasPossibleCamera()) {
            Log.fw(TAG, "invalid camera id: %d", this.id);
            return 0;
        }

        final CameraCharacteristics1 characteristics;
        try {
            characteristics = this.mManager.getCameraCharacteristics(this.id);
        } catch (final Exception exception) {
            Log.e(TAG, "camera service may have died", exception);
            return 0;
        }

        return characteristics.lensFacing;
    }

    @Override
    public boolean getFlashlight() {
        if (null == this.requestBuilder) {
            return false;
        }

        final int flashMode = this.requestBuilder.getFlashMode();
        // Reports the flashlight as on when the builder's flash mode is 2, 3 or 5.
        return flashMode == 2
                || flashMode == 3
                || flashMode == 5;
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
    public boolean hasFrontFacingCamera() {
        // Scans every id and skips any whose characteristics fail to load; returns true at the
        // first one with lensFacing 0.
        final int numberOfCameras = this.mManager.getDeviceCount();

        for (int i = 0; i < numberOfCameras; ++i) {
            final CameraCharacteristics1 characteristics;
            try {
                characteristics = this.mManager.getCameraCharacteristics(i);
            } catch (final Exception exception) {
                Log.e(TAG, "camera service may have died", exception);
                continue;
            }

            if (characteristics.lensFacing == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        // Returns false without a session, even though the builder may still hold a focus mode.
        if (null == this.session) {
            return false;
        }

        final int focusMode = this.requestBuilder.getFocusMode();
        return focusMode == 1
                || focusMode == 3
                || focusMode == 4;
    }

    private boolean isPreviewStarted() {
        return this.session != null && this.previewStarted;
    }

    private boolean isSessionActive() {
        return this.session != null && this.sessionActive;
    }

    private void onDeviceCancelled(DeviceLoader loader) {
        // Callbacks from a superseded loader are ignored. Clearing the field before doStart lets
        // it open the current id, which is how setCamera completes while an open was pending.
        if (loader != this.deviceLoader) {
            return;
        }

        this.deviceLoader = null;
        this.doStart();
    }

    private void onDeviceClosed(CameraDevice1 device) {
        // Only the device currently held is handled; an older device closing after a switch
        // changes nothing.
        if (this.device != device) {
            // ignore
            return;
        }

        this.device = null;
        this.chara = null;
        this.callback.onStop(this);
        // Reopens with the current id if start is still in effect, which completes a switch made
        // by setCamera.
        this.doStart();
    }

    private void onDeviceOpened(DeviceLoader loader, CameraDevice1 device) {
        try {
            this.chara = this.mManager.getCameraCharacteristics(device.id);
        } catch (Exception ex) {
            // deviceLoader still equals loader at this point, so onOpenError delivers error 0
            // before the device is closed.
            this.onOpenError(loader, device, 0, ex);
            device.close();
            return;
        }

        // onOpen fires before doConfigureRequest, so onConfigure always follows onOpen.
        this.device = device;
        this.deviceLoader = null;

        this.requestBuilder = device.createCaptureRequest();
        this.callback.onOpen(this);
        this.doConfigureRequest();

        this.doStartSession();
    }

    private void onOpenError(DeviceLoader loader, CameraDevice1 device, int cameraError, Exception exception) {
        // Errors from a loader that is no longer current are dropped.
        if (this.deviceLoader != loader) {
            Log.e(TAG, "unexpected device loader, device error ignored");
            return;
        }

        this.deviceLoader = null;
        this.callback.onError(this, cameraError, exception);
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver previewCaptureObserver) {
        // Pushes the list to the device only when something was removed and a device is open; the
        // session is not rebuilt, even when the list becomes empty.
        if (previewCaptureObservers.remove(previewCaptureObserver) && this.device != null) {
            this.device.setPreviewReceivers(previewCaptureObservers);
        }
    }

    @Override
    public void setDisplayRotation(int rotation) {
        // Stored in degrees; calculateFocusArea uses it at once, but the request sees it only at
        // the next doConfigureRequest.
        this.displayRotation = SurfaceSupport.getRotationDegrees(rotation);
    }

    @Override
    public void setFacing(int facing) {
        // The last matching id wins. For example, with ids 0 to 2 where 1 and 2 match, 2 is
        // chosen; with no match the current id stays and setCamera does nothing.
        int bestId = this.id;

        final int numberOfCameras = this.mManager.getDeviceCount();
        for (int i = 0; i < numberOfCameras; ++i) {
            final CameraCharacteristics1 characteristics;
            try {
                characteristics = this.mManager.getCameraCharacteristics(i);
            } catch (final Exception exception) {
                Log.e(TAG, "camera service may have died", exception);
                continue;
            }

            if (characteristics.lensFacing == facing) {
                bestId = i;
            }
        }

        this.setCamera(bestId);
    }

    private void setCamera(int id) {
        // The same id does nothing. Otherwise doStart usually returns early because the old device
        // is still open, and the reopen happens from onDeviceClosed or onDeviceCancelled.
        if (this.id == id) {
            return;
        }

        this.doStop();
        this.id = id;
        this.doStart();
    }

    @Override
    public void setFlashlight(boolean enabled) {
        if (null == this.session) {
            return;
        }

        // When enabling, the candidates are tried in the order 2, 5, 3, with 0 as the fallback;
        // disabling sets 0.
        int[] parameterList = this.device.getCameraInfo().supportedFlashModeList;
        int flashMode = 0;
        if (enabled) {
            flashMode = CameraUtil.findFirst(
                    parameterList,
                    2,
                    5,
                    3,
                    0
            );
        }

        this.requestBuilder.setFlashMode(flashMode);
        this.doUpdateSession();
    }

    @Override
    public void setFlashlight(int flashType, int flashMode) {
        if (null == this.session) {
            return;
        }
        int finalFlashMode = 0;
        int[] parameterList = this.device.getCameraInfo().supportedFlashModeList;
        // Flash types 2, 3 and 4 each have their own candidate order. Any other type uses
        // flashMode, and there a value other than 2 leaves the mode at 0.
        switch (flashType) {
            case 2:
                finalFlashMode = CameraUtil.findFirst(
                        parameterList,
                        4,
                        5,
                        3,
                        2,
                        0
                );
                break;
            case 3:
                finalFlashMode = CameraUtil.findFirst(
                        parameterList,
                        3,
                        2,
                        5,
                        4,
                        0
                );
                break;
            case 4:
                finalFlashMode = CameraUtil.findFirst(
                        parameterList,
                        5,
                        4,
                        3,
                        2,
                        0
                );
                break;
            default:
                if (flashMode == 2) {
                    finalFlashMode = CameraUtil.findFirst(
                            parameterList,
                            2,
                            3,
                            5,
                            4,
                            0
                    );
                }
                break;
        }
        this.requestBuilder.setFlashMode(finalFlashMode);
        this.doUpdateSession();
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver captureObserver) {
        // Passing the same observer is a no-op; any change rebuilds the session so the picture
        // output is bound anew.
        if (this.pictureCaptureObserver == captureObserver) {
            return;
        }

        this.pictureCaptureObserver = captureObserver;
        this.doStopSession();
        this.doStartSession();
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver previewCaptureObserver) {
        // Returns early for null, or when the observer is already the only receiver.
        if (previewCaptureObserver == null || previewCaptureObservers.size() == 1 && previewCaptureObservers.contains(previewCaptureObserver)) {
            return;
        }

        boolean previousIsEmpty = previewCaptureObservers.isEmpty();
        previewCaptureObservers.clear();
        previewCaptureObservers.add(previewCaptureObserver);
        // With a device open and receivers already present, the device list is swapped; otherwise
        // the session is rebuilt so that createCaptureSession binds the new receiver.
        if (this.device != null && !previousIsEmpty) {
            this.device.setPreviewReceivers(previewCaptureObservers);
        } else {
            doStopSession();
            doStartSession();
        }
    }

    @Override
    public void setRecordingHint(boolean recording) {
        // Only staged; it takes effect at the next commit.
        this.streamConfiguration.recordingHint = recording;
    }

    @Override
    public void start() {
        // The flag must be set before doStart, whose guard checks it.
        this.started = true;
        this.doStart();
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stop() {
        // Cleared first so that onDeviceClosed's call to doStart does not reopen the device.
        this.started = false;
        this.doStop();
    }

    private SurfaceHolder mHolder;

    /**
     * Rotation in degrees, as converted by setDisplayRotation.
     */
    private int displayRotation;

    /**
     * True between surfaceCreated and surfaceDestroyed, or until addOutputTarget replaces the
     * holder.
     */
    private boolean hasPreviewSurface;

    @Override
    public void stopPreview() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the device is not open yet, doStartSession does nothing here and onDeviceOpened
        // starts the session later.
        hasPreviewSurface = true;
        doStart();
        doStartSession();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the session is torn down; the device stays open for the next surface.
        hasPreviewSurface = false;
        doStopSession();
    }

    @Override
    public void takePicture() {
        if (null == this.session) {
            Log.e(TAG, "no active session");
            return;
        }

        // The orientation stays on the builder, so later repeating requests built from it carry it
        // too.
        this.requestBuilder.setDeviceOrientation(0);
        this.session.capture(this.requestBuilder.build());
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public void takePicture(int rotation) {
        if (null == this.session) {
            Log.e(TAG, "no active session");
            return;
        }

        this.requestBuilder.setDeviceOrientation(rotation);
        this.session.capture(this.requestBuilder.build());
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public String toString() {
        return "Camera1";
    }

    @Override
    public void zoom(boolean in) {
        // Zoom moves one step and is clamped to 0..getMaxZoom(); zooming out from 0 stays at 0.
        if (!this.isPreviewStarted()) {
            return;
        }

        int delta = 1;
        if (!in) {
            delta = -1;
        }
        int size = MathUtils.clamp(this.requestBuilder.getZoom() + delta,0,getMaxZoom());
        this.requestBuilder.setZoom(size);
        // While the session is not active, the new zoom stays on the builder and goes out with the
        // next request that is sent.
        if (isSessionActive()) {
            this.doUpdateSession();
        }
    }

    /**
     * Every onActive sets the flag, but onPreviewStart fires only on the first one after
     * doStopSession.
     */
    private void onSessionActive() {
        this.sessionActive = true;
        if (!this.previewStarted) {
            this.previewStarted = true;
            this.callback.onPreviewStart(this);
        }
    }

    /**
     * Stores the session, then sends the builder as its repeating request.
     */
    private void onSessionConfigured(CameraCaptureSession1 session) {
        this.session = session;
        this.doConfigureSession();
    }

    /**
     * No camera opens here; setFacing must choose an id and start must be called.
     */
    public Camera1(CameraClient.Callback callback,Handler callbackHandler, int policySet) {
        this.callback = callback;
        mCallbackHandler = callbackHandler;
        mPolicySet = policySet;
    }

    private class SessionLoader implements CameraCaptureSession1.StateCallback {
        private boolean cancelled;

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onActive(CameraCaptureSession1 session) {
            if (this.cancelled) {
                return;
            }
            onSessionActive();
        }

        @Override
        public void onClosed(CameraCaptureSession1 session) {
            // ignore
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession1 session, Exception exception) {
            // Picture and focus errors of a running session arrive here too; only a session that
            // never went active failed its configuration.
            if (this.cancelled || Camera1.this.previewStarted) {
                return;
            }
            // Clears the loader only if it is still current, so a later doStartSession can try
            // again.
            if (Camera1.this.sessionLoader == this) {
                Camera1.this.sessionLoader = null;
            }
            Camera1.this.callback.onError(Camera1.this, 0, exception);
        }

        @Override
        public void onConfigured(CameraCaptureSession1 session) {
            // A session configured after cancellation is closed rather than installed.
            if (this.cancelled) {
                session.close();
                return;
            }
            onSessionConfigured(session);
        }
    }

    /**
     * Loads the device and mounts the initial request of repeating capture.
     */
    private class DeviceLoader implements CameraDevice1.StateCallback {
        /**
         * Set by doStop through cancel; the callbacks below use it to drop late results.
         */
        private boolean cancelled;

        private final int id;

        public DeviceLoader(int id) {
            this.id = id;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onClosed(CameraDevice1 camera) {
            // cancellation was requested by Camera1
            if (this == Camera1.this.deviceLoader) {
                // The loader is still current, so no open was accepted; the close is treated as a
                // cancellation.
                Camera1.this.onDeviceCancelled(this);
                return;
            }

            // Otherwise the device that was opened has closed.
            Camera1.this.onDeviceClosed(camera);
        }

        @Override
        public void onError(CameraDevice1 camera, int cameraError, Exception exception) {
            if (this.cancelled) {
                // Errors after cancellation count as cancellation, so the caller is not given an
                // error.
                Camera1.this.onDeviceCancelled(this);
                return;
            }

            Camera1.this.onOpenError(this, camera, cameraError, exception);
        }

        @Override
        public void onOpened(CameraDevice1 camera) {
            // cancellation was previously requested, but already opened. just close it.
            if (this.cancelled) {
                // If this camera then reports onClosed while this loader is still current,
                // onDeviceCancelled clears the loader and runs doStart for the current id.
                camera.close();
                return;
            }

            onDeviceOpened(this, camera);
        }

        public void start() {
            // Device callbacks arrive on mCallbackHandler.
            Camera1.this.mManager.openCamera(this.id, this, mCallbackHandler);
        }
    }

    private class StreamConfigurationImpl implements StreamConfiguration {
        /**
         * Defaults to true, so video mode applies unless the caller or policy bit 8 turns it off.
         */
        boolean recordingHint = true;

        int[] pictureSize;
        int[] previewSize;

        @Override
        public void commit() {
            if (null == Camera1.this.requestBuilder) {
                return;
            }

            // Setters on this class only store values, and nothing reaches the device until
            // commit. The session is stopped first and is started again after
            // doConfigureRequest. Without an open device, commit does nothing.
            Camera1.this.doStopSession();
            Camera1.this.doConfigureRequest();
            Camera1.this.doStartSession();
        }

        @Override
        public int[] getPictureSize() {
            return pictureSize;
        }

        @Override
        public void setPictureFormat(int format) {
        }

        @Override
        public void setPictureSize(int[] pictureSize) {
            // Only the array reference is stored; doConfigureRequest reads it at commit.
            this.pictureSize = pictureSize;
        }

        @Override
        public void setPreviewFormat(int format) {
        }

        @Override
        public void setPreviewSize(int[] previewSize) {
            this.previewSize = previewSize;
        }

        @Override
        public void setRecordingHint(boolean recordingHint) {
            this.recordingHint = recordingHint;
        }
    }
}
