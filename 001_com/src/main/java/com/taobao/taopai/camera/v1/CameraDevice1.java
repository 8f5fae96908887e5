/*
 * Wraps one legacy android.hardware.Camera and runs all work on it on a single HandlerThread
 * through cameraHandler. Methods called from other threads only post Runnables or messages, and
 * the do* methods then run on the camera thread against the Camera and the one current
 * CameraCaptureSession1. Camera callbacks are turned into messages that CallbackImpl routes to
 * that session: preview frames, focus results, shutter and JPEG data. Preview byte arrays are
 * tracked in queuedBuffers so each returned frame can be matched back to its ref-counted wrapper.
 * Closing stops the session, releases the camera, quits the thread and reports onClosed on
 * callbackHandler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice1 {

    /**
     * Each of these is invoked through callbackHandler: onOpened and onError by CameraManager1
     * (onError with a null camera because no device was built), onClosed by sendClosed.
     */
    public static interface StateCallback {

        public void onOpened(CameraDevice1 camera);

        public void onError(CameraDevice1 camera, int error, Exception cause);

        public void onClosed(CameraDevice1 camera);

    }

    /*
     * message handling
     */

    private static final String TAG = "CameraDevice1";

    /**
     * Returned by doConfigureSession when a smooth zoom is still to be started;
     * doPostConfigureSession tests it after the new parameters are applied.
     */
    private static final int SESSION_CONFIGURE_SMOOTH_ZOOM_BIT = 1;

    /**
     * Message codes for cameraHandler, dispatched in CallbackImpl.handleMessage.
     */
    private static final int WHAT_PREVIEW_BUFFER = 1;
    private static final int WHAT_PREVIEW_BUFFER_RECYCLED = 2;
    private static final int WHAT_CLOSE = 3;
    private static final int WHAT_CLOSE_SESSION = 4;
    private static final int WHAT_AUTO_FOCUS = 5;
    private static final int WHAT_SHUTTER = 6;
    private static final int WHAT_CODED_PICTURE = 7;

    /**
     * One instance serves as the Handler callback and as every Camera callback, so each camera
     * event becomes a message processed on the camera thread.
     */
    private final class CallbackImpl
        implements Handler.Callback, Camera.PreviewCallback, Camera.ErrorCallback, Camera.AutoFocusCallback, Camera.ShutterCallback, Camera.PictureCallback {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_PREVIEW_BUFFER:
                doPreviewFrame((byte[]) msg.obj);
                break;
            case WHAT_PREVIEW_BUFFER_RECYCLED:
                doPreviewBufferRecycled();
                break;
            case WHAT_AUTO_FOCUS:
                doAutoFocusResponse(0 != msg.arg1);
                break;
            case WHAT_CODED_PICTURE:
                doCodedPicture((byte[]) msg.obj);
                break;
            case WHAT_CLOSE:
                doClose();
                break;
            case WHAT_CLOSE_SESSION:
                doCloseSession((CameraCaptureSession1) msg.obj);
                break;
            case WHAT_SHUTTER:
                doShutter();
                break;
            }

            // Returning false lets Handler.dispatchMessage also call the Handler's own
            // handleMessage, which does nothing for a plain Handler.
            return false;
        }

        /**
         * Ends a touch focus: cancels autofocus, drops the focus areas set by doSetFocusArea and
         * goes back to continuous video focus; a failure there is only logged, so the result is
         * still delivered.
         */
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(null);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }

            // The success flag travels in arg1 as 1 or 0 and is decoded at the WHAT_AUTO_FOCUS
            // case by a nonzero test.
            cameraHandler.obtainMessage(WHAT_AUTO_FOCUS, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onError(int error, Camera camera) {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Reached as the JPEG callback of doTakePicture; the raw and postview callbacks are
            // passed as null there.
            cameraHandler.obtainMessage(WHAT_CODED_PICTURE, data).sendToTarget();
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // With setPreviewCallbackWithBuffer, data is one of the arrays handed in through
            // doAddPreviewBuffer, which doPreviewFrame matches by identity.
            cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER, data).sendToTarget();
        }

        @Override
        public void onShutter() {
            cameraHandler.obtainMessage(WHAT_SHUTTER).sendToTarget();
        }

    }

    private final CallbackImpl cameraCallback = new CallbackImpl();

    /**
     * True from doStartSmoothZoom until doStopSmoothZoom, so doSmoothZoom stops a running zoom
     * before starting a new one.
     */
    private boolean smoothZooming;

    /**
     * Bound to the looper of thread; every do* method is expected to run on it.
     */
    private final Handler cameraHandler;

    private final StateCallback stateCallback;

    private final Handler callbackHandler;

    /**
     * Shared with the CameraManager1 cache; doUpdateZoomInfo fills its zoom tables lazily.
     */
    private final CameraCharacteristics1 info;

    private final HandlerThread thread;

    /**
     * <h2>WARNING</h2>
     * <p>
     * The value must be ONLY accessed/updated from the camera thread
     */
    private final ArrayList<TimedImage<ByteBuffer>> queuedBuffers = new ArrayList<>();

    private final Camera mCamera;

    /**
     * Last request applied by doConfigureSession; null until the first one, which makes
     * isZoomChanged and isPreviewChanged report a change.
     */
    private CaptureRequest1 request;

    /**
     * At most one session at a time, swapped only through doSetSession.
     */
    private CameraCaptureSession1 session;

    public int id;

    public CameraDevice1(int id, Camera mCamera, CameraCharacteristics1 info, HandlerThread thread, StateCallback stateCallback, Handler callbackHandler) {
        this.id = id;
        this.mCamera = mCamera;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.info = info;
        this.thread = thread;

        cameraHandler = new Handler(thread.getLooper(), this.cameraCallback);

        // The error callback body is empty, so camera errors produce no message.
        this.mCamera.setErrorCallback(cameraCallback);
    }

    /**
     * Compares zoom values: previous 10 and new 10 gives false, previous 10 and new 12 gives true.
     */
    private boolean isZoomChanged(CaptureRequest1 request) {
        if (null == this.request) {
            return true;
        }

        return !(this.request.zoom == request.zoom);
    }

    private void doAutoFocusResponse(boolean succeed) {
        if (null == session) {
            return;
        }
        session.doAutoFocusResponse(succeed);
    }

    /**
     * The session is stopped before the camera is released; quitSafely still runs messages already
     * due, and onClosed goes to callbackHandler, a different handler.
     */
    private void doClose() {
        doSetSession(null);

        try {
            mCamera.release();
        } catch (Exception e) {
            Log.e(TAG, "error releasing Camera", e);
        }

        thread.quitSafely();
        sendClosed();
    }

    /**
     * A close for a session that is no longer current is ignored, so a stale close cannot stop its
     * replacement.
     */
    private void doCloseSession(CameraCaptureSession1 session) {
        if (this.session != session) {
            return;
        }
        doSetSession(null);
    }

    private void doCodedPicture(byte[] image) {
        if (null == session) {
            return;
        }
        session.doCodedPicture(image, null);
    }

    /**
     * Takes over the reference: on failure, including a ByteBuffer without a backing array, it is
     * released and false returned. The loop keeps the last empty slot, so with [A, null, B, null]
     * the buffer lands at index 3; with no empty slot it is appended.
     */
    boolean doAddPreviewBuffer(@PassRef TimedImage<ByteBuffer> timedBuffer) {
        try {
            mCamera.addCallbackBuffer(timedBuffer.get().array());
        }
        catch (Exception e) {
            Log.e(TAG, "failed to add preview buffer", e);
            timedBuffer.release();
            return false;
        }

        int freeIndex = -1;
        for (int i = 0, c = queuedBuffers.size(); i < c; ++i) {
            TimedImage<ByteBuffer> image = queuedBuffers.get(i);
            if (null == image) {
                // this slot can be reused.
                freeIndex = i;
            }
        }

        if (freeIndex >= 0) {
            queuedBuffers.set(freeIndex, timedBuffer);
        }
        else {
            queuedBuffers.add(timedBuffer);
        }

        return true;
    }

    void doAutoFocus() throws Exception {
        mCamera.autoFocus(cameraCallback);
    }

    /**
     * After this, arrays the camera still holds come back to doPreviewFrame unmatched and are
     * discarded there.
     */
    void doClearPreviewBufferQueue() {
        for (AtomicRefCounted buffer : queuedBuffers) {
            if (null == buffer) {
                continue;
            }
            buffer.release();
        }
        queuedBuffers.clear();
    }

    /**
     *
     * @return flags, with SESSION_CONFIGURE_SMOOTH_ZOOM_BIT set if a smooth zoom is pending
     */
    int doConfigureSession(CaptureRequest1 request, boolean syncZoom) throws Exception {
        // Zoom is set directly when syncZoom is true or smooth zoom is unsupported; otherwise a
        // changed zoom only sets the flag. For example, previous zoom 0 and new 5 with smooth zoom
        // supported returns 1 and leaves the zoom parameter untouched.
        int flags = 0;

        Camera.Parameters params = mCamera.getParameters();

        // Display orientation and shutter sound are set on the Camera itself, not through
        // Parameters.
        mCamera.setDisplayOrientation(request.displayOrientation);

        mCamera.enableShutterSound(false);

        // Preview related options
        int[] previewSize = request.previewSize;
        params.setPreviewSize(previewSize[0], previewSize[1]);
        params.setPreviewFormat(request.previewFormat);
        int[] previewFrameRateRange = request.previewFrameRateRange;
        params.setPreviewFpsRange(previewFrameRateRange[0], previewFrameRateRange[1]);

        // Picture options
        int[] pictureSize = request.pictureSize;
        params.setPictureSize(pictureSize[0], pictureSize[1]);
        params.setPictureFormat(request.pictureFormat);

        params.setRotation(request.rotation);
        params.setJpegQuality(request.jpegQuality);
        params.setJpegThumbnailQuality(request.jpegThumbnailQuality);
        int[] jpegThumbnailSize = request.jpegThumbnailSize;
        params.setJpegThumbnailSize(jpegThumbnailSize[0], jpegThumbnailSize[1]);

        // Flash
        String flashMode = CameraCompat1.getFlashMode(request.flashMode, params);
        // A null mode from CameraCompat1 leaves the current flash or focus mode unchanged.
        if (null != flashMode) {
            params.setFlashMode(flashMode);
        }

        String focusMode = CameraCompat1.getFocusMode(request.focusMode);
        if (null != focusMode) {
            params.setFocusMode(focusMode);
        }

        // Set only when the characteristics report support.
        if (info.videoStabilizationSupported) {
            params.setVideoStabilization(request.videoStabilization);
        }

        // Record
        params.setRecordingHint(request.recordingHint);

        // Zoom
        if (info.zoomSupported) {
            if (!syncZoom && info.smoothZoomSupported) {
                if (isZoomChanged(request)) {
                    flags |= SESSION_CONFIGURE_SMOOTH_ZOOM_BIT;
                }
            } else {
                params.setZoom(request.zoom);
            }
        }

        // Every parameter goes in one setParameters call; if it throws, this.request keeps the
        // previous request.
        mCamera.setParameters(params);

        // Stored before doUpdateZoomInfo, which reads request.previewSize.
        this.request = request;

        // A failure refreshing zoom tables is logged and does not fail the configuration.
        try {
            doUpdateZoomInfo();
        } catch (Exception e) {
            Log.e(TAG, "doUpdateZoomInfo", e);
        }

        return flags;
    }

    void doPostConfigureSession(int flags) throws Exception {
        // The bit is 1, so any flag word carrying it is positive.
        if ((flags & SESSION_CONFIGURE_SMOOTH_ZOOM_BIT) > 0) {
            doSmoothZoom();
        }
    }

    private void doPreviewBufferRecycled() {
        if (null == session) {
            return;
        }
        session.doPreviewBufferRecycled();
    }

    /**
     * A null match means the buffer was cleared from the queue, so the frame is dropped; with no
     * session the wrapper is released here instead of being passed on.
     */
    private void doPreviewFrame(byte[] buffer) {
        TimedImage<ByteBuffer> timedBuffer = removeQueuedBuffer(buffer);

        if (null == timedBuffer) {
            Log.i(TAG, "discarding obsoleted preview frame: " + buffer);
            return ;
        }

        if (null == session) {
            Log.e(TAG, "unexpected preview buffer: " + timedBuffer);
            timedBuffer.release();
            return ;
        }

        session.doPreviewFrame(timedBuffer);
    }

    /**
     * Switches to FOCUS_MODE_AUTO so a later autoFocus uses these areas; onAutoFocus restores
     * continuous video focus afterwards. Errors are only logged.
     */
    void doSetFocusArea(Camera.Area... focusArea) {
        try {
            Camera.Parameters p = mCamera.getParameters();
            p.setFocusAreas(Arrays.asList(focusArea));
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(p);
        } catch (Exception e) {
            Log.e(TAG, "failed to apply zoom value", e);
        }
    }

    void doSetMeteringArea(Camera.Area... meteringArea) {
        try {
            Camera.Parameters p = mCamera.getParameters();
            p.setMeteringAreas(Arrays.asList(meteringArea));
            mCamera.setParameters(p);
        } catch (Exception e) {
            Log.e(TAG, "failed to apply metering area", e);
        }
    }

    void doSetPreviewDisplay(SurfaceHolder holder) throws Exception {
        mCamera.setPreviewDisplay(holder);
    }

    /**
     * The old session is stopped before the new one starts; passing null only stops the current
     * one.
     */
    private void doSetSession(CameraCaptureSession1 session) {
        if (null != this.session) {
            this.session.doStop();
        }
        this.session = session;
        if (null != session) {
            session.doStart();
        }
    }

    private void doShutter() {
        if (null == session) {
            return;
        }
        session.doShutter();
    }

    /**
     * With the buffered callback, frames arrive only while doAddPreviewBuffer has supplied free
     * arrays.
     */
    void doStartPreview() throws Exception {
        mCamera.setPreviewCallbackWithBuffer(cameraCallback);
        mCamera.startPreview();
    }

    /**
     * Moves toward request.zoom, the value stored by doConfigureSession; errors are logged.
     */
    private void doSmoothZoom() {
        try {
            if (smoothZooming) {
                doStopSmoothZoom();
            }
            doStartSmoothZoom(request.zoom);
        } catch (Exception e) {
            Log.e(TAG, "smooth zoom", e);
        }
    }

    private void doStartSmoothZoom(int value) throws Exception {
        mCamera.startSmoothZoom(value);
        smoothZooming = true;
    }

    void doStopPreview() throws Exception {
        mCamera.stopPreview();
    }

    private void doStopSmoothZoom() throws Exception {
        mCamera.stopSmoothZoom();
        smoothZooming = false;
    }

    /**
     * cameraCallback serves as both the shutter and the JPEG callback.
     */
    void doTakePicture() throws Exception {
        mCamera.takePicture(cameraCallback, null, null, cameraCallback);
    }

    /**
     * Looks up the current preview size by array identity in the supported list and, the first
     * time that size is seen (a 0 entry), caches its max zoom and zoom ratios from the live
     * parameters; for n = 2 with maxZoomList[2] == 0 both tables are filled at index 2.
     */
    private void doUpdateZoomInfo() throws Exception {
        if (!info.zoomSupported) {
            // do not bother if not supported.
            return;
        }

        // refresh max zoom info
        int n = ArrayUtil.indexOfByIdentity(info.supportedPreviewSizeList, request.previewSize);
        if (n < 0) {
            Log.fe(TAG, "unexpected current preview size: %dx%d", request.previewSize[0], request.previewSize[1]);

            return;
        }

        if (0 == info.maxZoomList[n]) {
            Camera.Parameters p = mCamera.getParameters();

            info.maxZoomList[n] = p.getMaxZoom();
            info.zoomRatioList[n] = CameraCompat1.toIntArray(p.getZoomRatios());
        }
    }

    /**
     * Asynchronous: closing happens on the camera thread after messages already queued.
     */
    public void close() {
        cameraHandler.sendEmptyMessage(WHAT_CLOSE);
    }

    public CaptureRequest1.Builder createCaptureRequest() {
        return new CaptureRequest1.Builder(info);
    }

    public void createCaptureSession(@NonNull SurfaceHolder holder, @Nullable List<PreviewReceiver> receiverList, @Nullable ImageCaptureObserver imageCaptureObserver, @NonNull CameraCaptureSession1.StateCallback deviceCallback, @NonNull Handler deviceHandler) {
        // The list is copied on the caller's thread, so later changes to it do not reach the
        // session; any existing session is replaced.
        List<PreviewReceiver> receiverListCopy = (null != receiverList) ? new ArrayList<>(receiverList) : null;
        cameraHandler.post(() -> {
            doSetSession(new CameraCaptureSession1(CameraDevice1.this, holder, receiverListCopy, imageCaptureObserver, deviceCallback, deviceHandler));
        });
    }

    /*
     * method meant to be called from another threads
     */

    public Camera getCamera() {
        return mCamera;
    }

    public CameraCharacteristics1 getCameraInfo() {
        return this.info;
    }

    /**
     * Compares array references, not contents, so a new array with the same width and height
     * counts as a change.
     */
    boolean isPreviewChanged(CaptureRequest1 request) {
        if (null == this.request) {
            return true;
        }

        return !(this.request.previewSize == request.previewSize);
    }

    /**
     * False when the parameters cannot be read or report no focus modes.
     */
    boolean isSupportAutoFocus() {
        try {
            List<String> foci = mCamera.getParameters().getSupportedFocusModes();
            return (null != foci && foci.contains(Camera.Parameters.FOCUS_MODE_AUTO));
        } catch (Exception e) {
            Log.e(TAG, "failed to get focus mode", e);
        }
        return false;
    }

    /**
     * These on* methods only post to the camera thread, where the session performs the work.
     */
    void onAutoFocus(CameraCaptureSession1 session, Camera.Area focusArea) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                session.doAutoFocus(focusArea);
            }
        });
    }

    void onCapture(CameraCaptureSession1 session, CaptureRequest1 request) {
        cameraHandler.post(new Runnable() {

            @Override
            public void run() {
                session.doCapture(request);
            }
        });
    }

    void onCloseSession(CameraCaptureSession1 session) {
        cameraHandler.obtainMessage(WHAT_CLOSE_SESSION, session).sendToTarget();
    }

    void onPreviewBufferRecycled() {
        cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER_RECYCLED).sendToTarget();
    }

    void onSetRepeatingRequest(CameraCaptureSession1 session, CaptureRequest1 request) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                session.doSetRepeatingRequest(request);
            }

        });
    }

    /**
     * Copied like in createCaptureSession; if no session exists when the task runs, nothing
     * happens.
     */
    public void setPreviewReceivers(List<PreviewReceiver> receivers) {
        List<PreviewReceiver> receiversCopy = (null != receivers) ? new ArrayList<>(receivers) : null;
        cameraHandler.post(() -> {
            if (null != this.session) {
                this.session.setPreviewReceivers(receiversCopy);
            }
        });
    }

    private void sendClosed() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onClosed(CameraDevice1.this);
            }
        });
    }

    /*
     * Thread safety
     *
     * This method should be called from camera thread
     */
    private TimedImage<ByteBuffer> removeQueuedBuffer(byte[] buffer) {
        // Matches by array identity and nulls the slot instead of removing it, so the slot can be
        // reused by doAddPreviewBuffer and each array is handed out at most once.
        for (int i = 0, c = queuedBuffers.size(); i < c; ++i) {
            TimedImage<ByteBuffer> timedBuffer = queuedBuffers.get(i);

            if (null == timedBuffer) {
                continue;
            }

            if (buffer == timedBuffer.get().array()) {
                queuedBuffers.set(i, null);
                return timedBuffer;
            }
        }

        return null;
    }

}
