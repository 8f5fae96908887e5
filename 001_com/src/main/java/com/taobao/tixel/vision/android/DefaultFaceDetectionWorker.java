/*
 * Runs face detection on one handler thread: every state change and every detection is posted to
 * that thread's queue, so they run one at a time in posting order. The constructor posts an
 * initialize message that starts loading the detection net asynchronously, and the loader hands
 * the loaded net back through another message. Each enqueued image is detected with the current
 * net and device orientation, and the result goes to the given or default callback with the image
 * timestamp. Until a net arrives, or after release has posted the close message, detection yields
 * empty results.
 */
package com.taobao.tixel.vision.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.android.graphics.PixelFormatSupport;
import com.taobao.tixel.function.ObjectLongConsumer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;
import com.taobao.tixel.vision.VisionWorker;

import java.nio.ByteBuffer;

public class DefaultFaceDetectionWorker extends AbstractVisionWorker implements Handler.Callback {

    private static final String TAG = "FaceWorker";
    private static final int WHAT_INITIALIZE = 0;
    private static final int MSG_UPDATE_DATA = 1;
    private static final int WHAT_SET_NET = 2;
    private static final int WHAT_SET_DEFAULT_CALLBACK = 3;
    private static final int WHAT_ORIENTATION = 4;
    private static final int WHAT_CLOSE = 5;
    /**
     * When true, a NativeFaceInfo is created once the net arrives and is passed to every
     * detection.
     */
    private final boolean needNativeInfo;
    /**
     * Optional; detect begin and end notifications are skipped when it is null.
     */
    private final StatisticsCallback statistics;
    private final Handler handler;
    private FaceDetectionNet net;
    private NativeFaceInfo nativeFaceInfo;
    /**
     * Non-null from construction until close; together with net it lets isClosed tell whether the
     * close message has run.
     */
    private NetLoader loader;
    /**
     * Last degree from setDeviceOrientation, passed to detection as the rotation about Z; zero
     * until set.
     */
    private int deviceOrientation;
    /**
     * Used for images enqueued without their own callback; null until set, and reset on close.
     */
    private ObjectLongConsumer<ResourceView> defaultCallback;
    /**
     * Set after the first error is sent to the tracker, so later detection errors are only logged.
     */
    private boolean hasError;
    private final Tracker tracker;

    public DefaultFaceDetectionWorker(@NonNull VisionWorker.CreateInfo info, @NonNull Context context, @NonNull HandlerThread thread, @NonNull Tracker tracker, @Nullable StatisticsCallback statistics) {
        super(info);
        this.statistics = statistics;
        this.tracker = tracker;
        this.needNativeInfo = info.needNativeInfo;
        // Every message and posted runnable is handled on the given thread's looper, which this
        // class never quits.
        this.handler = new Handler(thread.getLooper(), this);
        this.loader = new NetLoader(context, info);
        // Loading is started on the handler thread rather than on the constructor's calling
        // thread.
        this.handler.obtainMessage(WHAT_INITIALIZE).sendToTarget();
    }
    /**
     * Receives the asynchronously prepared net; cancel and onSucceeded share this object's lock,
     * so a net that finishes after cancel is released here instead of being posted.
     */
    private class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        private final Context context;
        private final String authCode;
        private final FaceDetectionNet.FaceCreateConfig createConfig;
        @GuardedBy("{this}")
        private boolean cancelled;
        public NetLoader(Context context, VisionWorker.CreateInfo info) {
            this.context = context;
            this.authCode = info.secret;
            this.createConfig = new FaceDetectionNet.FaceCreateConfig();
            // mode 2 selects video detection, anything else image detection
            this.createConfig.mode = info.mode == 2 ? FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO : FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        }
        public synchronized void cancel() {
            cancelled = true;
        }
        /**
         * A load failure is only reported: net stays null, so later detections return empty
         * results.
         */
        @Override
        public void onFailed(Throwable t) {
            tracker.sendError(t);
        }
        @Override
        public synchronized void onSucceeded(FaceDetectionNet net) {
            if (cancelled) {
                net.release();
            } else {
                handler.obtainMessage(WHAT_SET_NET, net).sendToTarget();
            }
        }
        public void start() {
            FaceDetectionNet.prepareFaceNet(context, createConfig, authCode, this);
        }
        @Override
        public void onProgressUpdate(int progress) {
        }
    }
    /**
     * Frees the net and native info, cancels any pending load and drops the default callback;
     * isClosed is true afterwards because net and loader are both null.
     */
    private void doClose() {
        if (null != net) {
            net.release();
            net = null;
        }
        if (null != nativeFaceInfo) {
            nativeFaceInfo.release();
            nativeFaceInfo = null;
        }
        if (null != loader) {
            loader.cancel();
            loader = null;
        }
        defaultCallback = null;
    }
    /**
     * Takes ownership of the image and releases it after the callback returns, or straight away
     * with no detection when there is no callback. A detection failure is reported and the
     * callback gets the shared empty view instead.
     */
    private void doDetectFace(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback) {
        long timestamp = image.getTimestamp();
        if (null != callback) {
            emitDetectBegin(timestamp);
            ResourceView resources;
            try {
                resources = doGuardedDetect(image);
            } catch (Throwable t) {
                resources = ResourceView.EMPTY;
                emitError(t);
            }
            emitDetectEnd(timestamp);
            callback.accept(resources, timestamp);
        }
        image.release();
    }

    /**
     * Extracts a byte buffer, pixel format, dimensions and orientation from the image payload,
     * then runs FaceDetectionSupport.forward with the current net, device orientation and native
     * info.
     */
    @SuppressLint("NewApi")
    private ResourceView doGuardedDetect(TimedImage<?> image) throws Exception {
        ByteBuffer original;
        int width;
        int height;
        int format;
        int orientation;

        Object unwrap = image.get();
        orientation = image.getOrientation();

        // Convert image to byte buffer
        Bitmap bitmap = null;
        Image mediaImage;
        if (unwrap instanceof Image) {
            mediaImage = (Image) unwrap;
            format = mediaImage.getFormat();
            if (ImageFormat.YUV_420_888 == format) {
                // Only plane 0, the luma plane of YUV_420_888, is passed on; forward maps this
                // format to the luma-only engine format.
                Image.Plane plane = mediaImage.getPlanes()[0];
                original = plane.getBuffer();
                // The row stride stands in for width, so row padding counts as pixels; a 1080-wide
                // frame with stride 1088 goes in as 1088 wide.
                width = plane.getRowStride();
                height = mediaImage.getHeight();
            }
            else {
                throw new IllegalArgumentException("unsupported image format: " + format);
            }
        }
        else if (unwrap instanceof Bitmap) {
            bitmap = (Bitmap)unwrap;
            Bitmap.Config config = bitmap.getConfig();

            if (Bitmap.Config.ARGB_8888 == config) {
                int[] components = new int[5];
                // Lock pixels for the read only access
                original = BitmapNative.lockPixels(bitmap, components);
                format = BitmapNative.getFormat(components);
                int BPP = PixelFormatSupport.getBytesPerPixel(format);
                // Width is the row stride in pixels: a 4096-byte stride at 4 bytes per pixel gives
                // 1024.
                width = BitmapNative.getStride(components) / BPP;
                height = BitmapNative.getHeight(components);
                orientation = image.getOrientation();
            }
            else {
                throw new IllegalArgumentException("unsupported bitmap format: " + config);
            }
        } else {
            // Any other payload is taken as an NV21 byte buffer sized by the image's own width and
            // height; a payload of another type fails the cast and the caller substitutes an empty
            // result.
            original = (ByteBuffer) unwrap;
            width = image.getWidth();
            height = image.getHeight();
            format = ImageFormat.NV21;
        }

        try {
            return FaceDetectionSupport.forward(net, original, format, width, height, orientation, deviceOrientation, nativeFaceInfo);
        } finally {
            // Pixels locked for a bitmap are unlocked whether or not forward throws.
            if (null != bitmap) {
                BitmapNative.unlockPixels(bitmap);
            }
        }
    }
    private void doInitialize() {
        loader.start();
    }
    /**
     * A net can arrive after the close message has run, because loading finishes outside the
     * handler thread; it is then released instead of kept.
     */
    @SuppressLint("NewApi")
    private void doReceiveFaceDetectionNet(FaceDetectionNet net) {
        if (isClosed()) {
            net.release();
        } else {
            this.net = net;
            if (needNativeInfo) {
                nativeFaceInfo = new NativeFaceInfo();
            }
            // A failure to set the smoothing threshold is logged, but the net stays in use.
            try {
                net.setSmoothThreshold(0.2f);
            } catch (Throwable t) {
                Log.e(TAG, "unable to set smooth threshold", t);
            }
        }
    }
    private void doSetOrientation(int degree) {
        this.deviceOrientation = degree;
    }
    private void emitDetectBegin(long timestamp) {
        if (null != statistics) {
            statistics.onDetectBegin(timestamp);
        }
    }
    private void emitDetectEnd(long timestamp) {
        if (null != statistics) {
            statistics.onDetectEnd(timestamp);
        }
    }
    private void emitError(Throwable t) {
        Log.e(TAG, "", t);
        if (! hasError) {
            tracker.sendError(t);
            hasError = true;
        }
    }
    /**
     * True only after doClose, because loader stays non-null from construction until then.
     */
    private boolean isClosed() {
        return null == net && null == loader;
    }
    /**
     * Returns the image timestamp at once while detection runs later on the handler thread.
     * Without a callback the image goes through MSG_UPDATE_DATA and uses whatever default callback
     * is set when that message is handled; both paths share one queue, so images are processed in
     * enqueue order.
     */
    @Override
    public long enqueueImage(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback) {
        long timestamp = image.getTimestamp();
        if (null == callback) {
            handler.obtainMessage(MSG_UPDATE_DATA, image).sendToTarget();
        }
        else {
            handler.post(() -> doDetectFace(image, callback));
        }
        return timestamp;
    }
    public Handler getHandler() {
        return handler;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including unknown ones, is reported as handled.
        switch (msg.what) {
            case WHAT_CLOSE:
                doClose();
                break;
            case MSG_UPDATE_DATA :
                doDetectFace((TimedImage) msg.obj, defaultCallback);
                break;
            case WHAT_INITIALIZE:
                doInitialize();
                break;
            case WHAT_ORIENTATION:
                doSetOrientation(msg.arg1);
                break;
            case WHAT_SET_NET :
                doReceiveFaceDetectionNet((FaceDetectionNet) msg.obj);
                break;
            case WHAT_SET_DEFAULT_CALLBACK:
                defaultCallback = (ObjectLongConsumer<ResourceView>) msg.obj;
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * Only posts the close message: detections already queued still run first, and later ones get
     * empty results.
     */
    @Override
    public void release() {
        handler.sendEmptyMessage(WHAT_CLOSE);
    }

    /**
     * Applied on the handler thread, so only images handled after this message use the new
     * callback.
     */
    @Override
    public void setDefaultCallback(ObjectLongConsumer<ResourceView> callback) {
        this.handler.obtainMessage(WHAT_SET_DEFAULT_CALLBACK, callback).sendToTarget();
    }

    /**
     * The degree travels in arg1 and takes effect for images handled after this message.
     */
    @Override
    public void setDeviceOrientation(int degree) {
        handler.obtainMessage(WHAT_ORIENTATION, degree, 0).sendToTarget();
    }
}
