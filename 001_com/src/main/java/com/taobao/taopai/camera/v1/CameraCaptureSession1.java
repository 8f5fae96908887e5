/*
 * Drives one preview-and-capture session on a legacy android.hardware.Camera. The public calls
 * capture, close, setRepeatingRequest and autoFocus pass to CameraDevice1, which calls back into
 * the package-private do* methods, and state changes are posted to StateCallback on
 * callbackHandler. Preview frames move through a pool of up to BUFFER_QUEUE_SIZE byte buffers:
 * buffers are queued to the device, come back through doPreviewFrame, are handed to each
 * PreviewReceiver with one reference apiece, and the queue is then refilled. doSetRepeatingRequest
 * builds the pool and image descriptions and starts preview, while doStop releases everything and
 * marks the session closed. Only one auto-focus request can be pending at a time.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.ObjectRecycler;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraCaptureSession1
{
	private static final String TAG = "CameraCaptureSession1";

	/**
	 * Upper limit on preview buffers queued in the device at once, and the first argument given to
	 * the recycler in doCreatePreviewBufferRecycler.
	 */
	private static final int BUFFER_QUEUE_SIZE = 3;

	private final CameraDevice1 device;

	private final Handler callbackHandler;

	private final StateCallback stateCallback;

	private final SurfaceHolder holder;

	private List<PreviewReceiver> previewReceivers;

	private ImageDescription previewImageDescription;

	private ImageDescription pictureImageDescription;

	private ImageCaptureObserver pictureCaptureObserver;

	/**
	 * Null until doSetRepeatingRequest sees at least one preview receiver, and set back to null by
	 * doReleasePreviewBuffers; while it is null, recycle notifications are ignored.
	 */
	private ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>> previewBufferRecycler;

	/**
	 * Buffers handed to the device and not yet returned through doPreviewFrame; reset to zero
	 * whenever the pool is created or released.
	 */
	private int queuedBufferCount = 0;

	/**
	 * Non-null while an auto-focus request is pending; autoFocus rejects a second request until
	 * doAutoFocusResponse clears it.
	 */
	private Camera.AutoFocusCallback autoFocusCallback;

	/**
	 * Orientation from the last capture request, applied to the picture image in doCodedPicture.
	 */
	private int mDeviceOrientation;

	/**
	 * Set by doStop so that a picture arriving after the session has closed does not restart
	 * preview.
	 */
	private boolean closed;

	public interface StateCallback
	{

		void onConfigureFailed(CameraCaptureSession1 session, Exception exception);

		void onActive(CameraCaptureSession1 session);

		void onClosed(CameraCaptureSession1 session);

		void onConfigured(CameraCaptureSession1 session);

	}

	public CameraCaptureSession1(
		@NonNull CameraDevice1 device,
		@NonNull SurfaceHolder holder,
		@Nullable List<PreviewReceiver> previewReceivers,
		@Nullable ImageCaptureObserver pictureCaptureObserver,
		@NonNull StateCallback stateCallback,
		@NonNull Handler callbackHandler)
	{
		this.device = device;
		this.stateCallback = stateCallback;
		this.callbackHandler = callbackHandler;
		this.holder = holder;
		this.previewReceivers = previewReceivers;
		this.pictureCaptureObserver = pictureCaptureObserver;
	}

	public void capture(CaptureRequest1 request)
	{
		// Stored before forwarding so the picture this request produces can be tagged with the
		// orientation.
		mDeviceOrientation = request.deviceOrientation;

		device.onCapture(this, request);
	}

	public void close()
	{
		device.onCloseSession(this);
	}

	public void setRepeatingRequest(CaptureRequest1 request)
	{
		device.onSetRepeatingRequest(this, request);
	}

	public void autoFocus(Camera.Area area, Camera.AutoFocusCallback callback)
	{
		if (null != autoFocusCallback)
		{
			Log.e(TAG, "auto focus already started");
			return;
		}

		autoFocusCallback = callback;

		device.onAutoFocus(this, area);
	}

	/**
	 * Receives the coded picture bytes. The image wraps the array, and its recycle callback does
	 * nothing because no pooled buffer backs it. Preview is then restarted, because the legacy
	 * camera stops preview after taking a picture; a failure is posted as onConfigureFailed.
	 */
	void doCodedPicture(byte[] data, Object contextObject)
	{
		if (pictureCaptureObserver != null)
		{
			final TimedImage<ByteBuffer> image = new TimedImage<>(ByteBuffer.wrap(data), (instance, refCount) -> {
			});
			if (pictureImageDescription != null)
			{
				image.configure(pictureImageDescription, mDeviceOrientation);
			}
			pictureCaptureObserver.onImageCaptured(image, contextObject);
		}

		if (!closed)
		{
			try
			{
				device.doStartPreview();
			}
			catch (Exception exception)
			{
				sendError(exception);
			}
		}
	}

	/**
	 * Tops up the device queue to BUFFER_QUEUE_SIZE. For example, with one buffer queued it
	 * acquires up to two more, and it stops early if the recycler yields null or the device
	 * refuses a buffer. Requires previewBufferRecycler to be non-null.
	 */
	private void doAddPreviewBuffers() {
		while (queuedBufferCount < BUFFER_QUEUE_SIZE) {
			TimedImage<ByteBuffer> buffer = previewBufferRecycler.acquire();
			if (null != buffer && device.doAddPreviewBuffer(buffer)) {
				++queuedBufferCount;
			} else {
				return;
			}
		}
	}

	/**
	 * Runs when a pooled buffer comes back; the null check covers buffers returned after
	 * doReleasePreviewBuffers has dropped the pool.
	 */
	void doPreviewBufferRecycled()
	{
		if (null == previewBufferRecycler) {
			return;
		}

		doAddPreviewBuffers();
	}

	void doPreviewFrame(@PassRef TimedImage<ByteBuffer> buffer)
	{
		// The device has handed this buffer back, so one fewer is queued.
		--queuedBufferCount;

		final long timestamp = SystemClock.elapsedRealtimeNanos();

		buffer.setTimestamp(timestamp);

		Log.fv(TAG, "preview frame %d", timestamp);

		if (previewReceivers != null) {
			if (previewImageDescription != null) {
				buffer.configure(previewImageDescription);
			}
			for(PreviewReceiver receiver : previewReceivers) {
				// Each receiver gets its own reference, so it can keep the frame after this call
				// and release it later.
				buffer.addRef();
				receiver.onPreviewFrame(buffer);
			}
		}
		// Drops the reference that was passed in, leaving only the receivers' references, then
		// refills the device queue.
		buffer.release();
		doAddPreviewBuffers();
	}

	void doShutter()
	{
	}

	void doCapture(CaptureRequest1 request)
	{
		try
		{
			device.doTakePicture();
		}
		catch (Exception exception)
		{
			sendError(exception);
		}
	}

	/**
	 * Focus and metering areas are set only when the camera reports room for at least one. Without
	 * auto-focus support, the pending callback is answered with false at once. Any failure both
	 * answers false and posts the error.
	 */
	void doAutoFocus(Camera.Area area)
	{
		try
		{
			CameraCharacteristics1 metadata = device.getCameraInfo();
			if (metadata.maxNumFoucsAreas > 0) {
				device.doSetFocusArea(area);
			}

			if (metadata.maxNumMeteringAreas > 0) {
				device.doSetMeteringArea(area);
			}

			if (device.isSupportAutoFocus())
			{
				device.doAutoFocus();
			}
			else
			{
				doAutoFocusResponse(false);
			}
		}
		catch (Exception exception)
		{
			doAutoFocusResponse(false);
			sendError(exception);
		}
	}

	void setPreviewReceivers(@Nullable List<PreviewReceiver> previewReceivers) {
		this.previewReceivers = previewReceivers;
	}

	void doAutoFocusResponse(boolean focused)
	{
		final Camera.AutoFocusCallback cb = autoFocusCallback;

		if (null == cb)
		{
			return;
		}

		// Cleared before the callback runs, so the callback may start a new autoFocus from inside
		// it.
		autoFocusCallback = null;
		cb.onAutoFocus(focused, null);
	}

	/**
	 * Applies a repeating request in this order: reconfigure, set up preview buffers and
	 * descriptions, start preview, then run the post-configure step with the hint that
	 * doConfigureSession returned. Any failure after the stop posts onConfigureFailed and returns
	 * without calling onActive.
	 */
	void doSetRepeatingRequest(CaptureRequest1 request)
	{
		final boolean previewChanged = device.isPreviewChanged(request);

		int oldHint = 0;

		if (previewChanged)
		{
			// Errors while stopping are ignored. The old buffers are dropped so that a pool sized
			// for the new preview is built below.
			try {
				device.doStopPreview();
			} catch (Exception exception) {}

			doReleasePreviewBuffers();
		}

		try
		{
			oldHint = device.doConfigureSession(request, previewChanged);
		}
		catch (Exception exception)
		{
			sendError(exception);
			return;
		}

		CameraCharacteristics1 characteristics = device.getCameraInfo();
		int previewAngle = CameraUtil.getPreviewBufferOrientation(characteristics.lensFacing, request.displayOrientation);
		// The pool and preview description are built only when receivers exist and no pool exists
		// yet. An unchanged preview therefore keeps its buffers, and receivers are not notified
		// again. Buffers are queued before preview starts.
		if (previewReceivers != null && !previewReceivers.isEmpty() && previewBufferRecycler == null) {
			doCreatePreviewBufferRecycler(request);
			doAddPreviewBuffers();
			ImageDescription imageDescription = new ImageDescription();
			imageDescription.width = request.previewSize[0];
			imageDescription.height = request.previewSize[1];
			imageDescription.orientation = previewAngle;
			previewImageDescription = imageDescription;
			for(PreviewReceiver receiver : previewReceivers) {
				receiver.onPreviewConfigure(imageDescription);
			}
		}

		// The picture description is rebuilt on every call and uses the preview buffer
		// orientation.
		if (pictureCaptureObserver != null) {
			final ImageDescription imageDescription = new ImageDescription();
			imageDescription.width = request.pictureSize[0];
			imageDescription.height = request.pictureSize[1];
			imageDescription.orientation = previewAngle;
			pictureImageDescription = imageDescription;
			pictureCaptureObserver.onImageConfigured(imageDescription, null);
		}

		try
		{
			device.doStartPreview();
		}
		catch (Exception exception)
		{
			sendError(exception);
			return;
		}

		try
		{
			device.doPostConfigureSession(oldHint);
		}
		catch (Exception exception)
		{
			sendError(exception);
			return;
		}

		sendActive();
	}

	/**
	 * Example for a 1280x720 preview: (1280+16)*(720+16)*3/2 = 1296*736*3/2 = 1,430,784 bytes per
	 * buffer, computed in integer arithmetic.
	 */
	private void doCreatePreviewBufferRecycler(CaptureRequest1 request) {
		// NV21 buffer size with 16 pixels of padding on each dimension
		final int bufferSize = (request.previewSize[0] + 16) * (request.previewSize[1] + 16) * 3 / 2;

		previewBufferRecycler = new ObjectRecycler<>(
			BUFFER_QUEUE_SIZE,
			recycler -> new TimedImage<>(ByteBuffer.allocate(bufferSize), recycler),
			this::onObjectRecycled);

		queuedBufferCount = 0;
	}

	private void doReleasePreviewBuffers() {
		queuedBufferCount = 0;
		device.doClearPreviewBufferQueue();
		previewBufferRecycler = null;
	}

	void doStart()
	{
		try
		{
			device.doSetPreviewDisplay(holder);
		}
		catch (Exception exception)
		{
			sendError(exception);
			return;
		}

		sendConfigured();
	}

	/**
	 * Buffers are released and any pending auto focus is answered with false even when stopping
	 * preview fails; onClosed is posted last.
	 */
	void doStop()
	{
		try
		{
			device.doStopPreview();
		}
		catch (Exception exception)
		{
			sendError(exception);
		}

		doReleasePreviewBuffers();

		doAutoFocusResponse(false);

		closed = true;

		sendClosed();
	}

	private void onObjectRecycled(ObjectRecycler<?, ?> recyclable)
	{
		// notify the device that a preview buffer has been returned
		device.onPreviewBufferRecycled();
	}

	private void sendActive()
	{
		callbackHandler.post(new Runnable() {
			@Override
			public void run()
			{
				stateCallback.onActive(CameraCaptureSession1.this);
			}
		});
	}

	private void sendClosed()
	{
		callbackHandler.post(new Runnable() {
			@Override
			public void run()
			{
				stateCallback.onClosed(CameraCaptureSession1.this);
			}
		});
	}

	private void sendConfigured()
	{
		callbackHandler.post(new Runnable() {
			@Override
			public void run()
			{
				stateCallback.onConfigured(CameraCaptureSession1.this);
			}
		});
	}

	/**
	 * Every failure, including those from capture and auto focus, reaches the callback as
	 * onConfigureFailed on the callback handler.
	 */
	private void sendError(Exception exception)
	{
		callbackHandler.post(new Runnable() {
			@Override
			public void run()
			{
				stateCallback.onConfigureFailed(CameraCaptureSession1.this, exception);
			}
		});
	}
}
