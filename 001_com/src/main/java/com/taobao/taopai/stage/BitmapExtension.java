/*
 * Feeds a still bitmap into the host as its source image and, when a vision worker is given, also
 * as vision input. setBitmap copies its arguments and posts doSetImage to the host command queue.
 * doSetImage works out the output size and orientation matrix, then draws the bitmap onto the
 * image host's SurfaceTexture. Vision results are posted back to the same queue and kept only if
 * their sequence matches the latest request. When the image becomes ready, or is still dirty after
 * a frame, a frame is scheduled or the host's progress is notified.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.graphics.OrientationSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

public final class BitmapExtension
    extends AbstractExtension
    implements OnReadyStateChangedCallback
{
    private static final String TAG = "BitmapExtension";

    private final ExtensionHost host;
    private final VisionWorker visionWorker;
    private SurfaceTextureImageHost image;
    private final DataHost visionData;
    private Bitmap bitmap;
    private int orientation = 0;
    private final Rect cropRect = new Rect();
    private final Matrix transform = new Matrix();
    private int width;
    private int height;
    /**
     * Set on the caller's thread by setBitmap and read by scheduleFrame as the output timestamp.
     */
    private float renderTimestamp = 0;
    /**
     * Goes up once per doSetImage and is used as the vision image timestamp.
     */
    private long sequence = 0;

    public BitmapExtension(@NonNull ExtensionHost host, @Nullable VisionWorker visionWorker) {
        this.host = host;
        this.visionWorker = visionWorker;
        this.visionData = new DataHost();
    }

    /**
     * Does nothing until onCreate has built the image host, or while the bitmap is null or
     * recycled. onCreate calls it again, so a bitmap set earlier is sent then.
     */
    private void doSendImage() {
        if (null == image) {
            return;
        }

        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        image.doClear();
        visionData.doClear();

        if (null != visionWorker) {
            TimedImage timedImage = new TimedImage(bitmap, (t, isEOF)->{});
            timedImage.setTimestamp(sequence);
            timedImage.setOrientation(orientation);

            // The local sequence returned by the worker hides the field. It is the value
            // doVisionResult compares against.
            long sequence = visionWorker.enqueueImage(timedImage, this::onVisionResult);
            visionData.setSequence(sequence);
        }

        SurfaceTexture surfaceTexture = image.getSurfaceTexture();
        // The buffer takes the output size, so the canvas is exactly the cropped or rotated size
        // and the transform places the bitmap inside it.
        surfaceTexture.setDefaultBufferSize(width, height);
        Surface surface = new Surface(surfaceTexture);

        try {
            Canvas canvas = surface.lockCanvas(null);

            try {
                canvas.drawBitmap(bitmap, transform, null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }

        // The Surface is released whether or not drawing threw. The SurfaceTexture stays owned by
        // the image host.
        surface.release();
    }

    private void doSetImage(Bitmap bitmap, int orientation, int left, int top, int right, int bottom) {
        ++sequence;
        this.bitmap = bitmap;
        this.orientation = orientation;
        cropRect.set(left, top, right, bottom);

        final int iw = bitmap.getWidth();
        final int ih = bitmap.getHeight();

        // A crop with positive area sets the size. Otherwise an orientation that swaps axes turns
        // a 4000x3000 bitmap into 3000x4000 output.
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            width = cropRect.width();
            height = cropRect.height();
        } else if (OrientationSupport.shouldSwapWidthAndHeight(orientation)) {
            this.width = ih;
            this.height = iw;
        } else {
            this.width = iw;
            this.height = ih;
        }

        setMatrix(transform, orientation, cropRect, iw, ih);
        doSendImage();
    }

    private void doVisionResult(ResourceView view, long sequence) {
        // Results for an older sequence are dropped, so a slow result cannot overwrite data for a
        // newer bitmap.
        if (sequence == visionData.getSequence()) {
            visionData.set(view, sequence);
            host.notifyProgress();
        }
    }

    private void onVisionResult(ResourceView view, long sequence) {
        // The result is handled on the command queue, the same thread that runs doSetImage, so
        // visionData is not touched from the worker's thread.
        host.getCommandQueue().enqueue(() -> {
            doVisionResult(view, sequence);
        });
    }

    private void scheduleFrame() {
        ScheduleData data = new ScheduleData();
        data.outTimestamp = renderTimestamp;

        host.scheduleFrame(data);
    }

    /**
     * Orientation follows the EXIF codes: 1 normal, 2 and 4 mirror, 3 rotate 180, 5 to 8 rotate
     * with or without mirroring. Any other value leaves the identity matrix. For 5 to 8 the center
     * is moved to the origin, rotated, then shifted by (oy, ox). For example, with w=400, h=300
     * and case 6, (0,0) goes to (-200,-150), then (150,-200), then (300,0), the top-right of a
     * 300x400 output.
     */
    private static void setMatrix(Matrix matrix, int orientation, Rect cropRect, int w, int h) {
        final float ox = w / 2.0f, oy = h / 2.0f;

        matrix.reset();

        switch(orientation) {
        case 1:
            break;
        case 2:
            matrix.postScale(-1, 1, ox, 0);
            break;
        case 3:
            matrix.postRotate(180, ox, oy);
            break;
        case 4:
            matrix.postScale(1, -1, 0, oy);
            break;
        case 5:
            matrix.postTranslate(-ox, -oy);
            matrix.postRotate(270.0f);
            matrix.postScale(1, -1);
            matrix.postTranslate(oy, ox);
            break;
        case 6:
            matrix.postTranslate(-ox, -oy);
            matrix.postRotate(90);
            matrix.postTranslate(oy, ox);
            break;
        case 7:
            matrix.postTranslate(-ox, -oy);
            matrix.postRotate(90);
            matrix.postScale(1, -1);
            matrix.postTranslate(oy, ox);
            break;
        case 8:
            matrix.postTranslate(-ox, -oy);
            matrix.postRotate(270);
            matrix.postTranslate(oy, ox);
            break;
        }

        if (cropRect.width() > 0 && cropRect.height() > 0) {
            // The crop is applied after orientation, so its coordinates are in the oriented
            // image's space.
            matrix.postTranslate(-cropRect.left, -cropRect.top);
        }
    }

    @Override
    protected void onCreate() {
        DefaultCommandQueue commandQueue = host.getCommandQueue();
        image = new SurfaceTextureImageHost(commandQueue, this);
        host.setSourceImage(image);

        if (null != visionWorker) {
            // Vision data is registered only when a worker exists, though doSendImage still clears
            // it either way.
            host.setVisionData(visionData);
        }

        doSendImage();
    }

    @Override
    protected void onDestroy() {
        host.setSourceImage(null);
        image.release();
        image = null;
    }

    @Override
    protected void onFrameExit() {
        // If the image was changed again during the frame, it is marked clean and another frame is
        // requested.
        if (image.isDirty()) {
            image.doClear();
            scheduleFrame();
        }
    }

    @Override
    public void onReadyStateChanged(Object argument) {
        // Nothing happens until the image host reports ready.
        if (!image.isReady()) {
            return;
        }

        // A pending frame only needs a progress notice; otherwise a new frame is scheduled.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    @Override
    protected void release() {
        if (visionWorker != null) {
            visionWorker.release();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, null);
    }

    public void setBitmap(Bitmap bitmap, @Nullable Rect cropRect) {
        // The shorter overloads default to ExifInterface.ORIENTATION_NORMAL, no crop and a render
        // timestamp of 0.
        setBitmap(bitmap, ExifInterface.ORIENTATION_NORMAL, cropRect);
    }

    public void setBitmap(Bitmap bitmap, int orientation) {
        setBitmap(bitmap, orientation, null);
    }

    public void setBitmap(Bitmap bitmap, int orientation, @Nullable Rect cropRect) {
        setBitmap(bitmap, orientation, cropRect, 0);
    }

    public void setBitmap(Bitmap bitmap, int orientation, @Nullable Rect cropRect, float renderTimestamp) {
        this.renderTimestamp = renderTimestamp;

        // The crop is copied into locals before posting, so later changes to the caller's Rect
        // cannot affect the queued work. A null crop becomes all zeros, which means the full
        // bitmap.
        final int left, top, right, bottom;

        if (null != cropRect) {
            left = cropRect.left;
            top = cropRect.top;
            right = cropRect.right;
            bottom = cropRect.bottom;
        } else {
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }

        host.getCommandQueue().enqueue(() -> {
            doSetImage(bitmap, orientation, left, top, right, bottom);
        });
    }
}
