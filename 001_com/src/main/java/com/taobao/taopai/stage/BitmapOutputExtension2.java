/*
 * Captures frames as Bitmaps by giving the host a render output backed by an ImageReader, instead
 * of blitting a texture itself. capture() records the tracking action and posts doCapture to the
 * command queue handler. doCapture detaches and closes any previous output and reader, opens a
 * picWidth x picHeight RGBA reader and hands its window surface to the host with setRenderOutput.
 * Each image the reader receives becomes a Bitmap, which goes to the callback through
 * doCaptureResult. The output stays attached to the host until the next capture or release. The
 * size and rect setters are enqueued on the command queue.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension2 extends AbstractExtension
{
    private static final String TAG = "BitmapOutputExtension";



    private final ExtensionHost host;
    protected final DefaultCommandQueue commandQueue;
    private String captureAction = null;
    private Consumer<Bitmap> captureCallback;
    private ImageReader imageReader;


    /**
     * The output currently handed to the host; null when none is attached.
     */
    private RenderOutput currentOutput;
    private int picWidth;
    private int picHeight;


    public BitmapOutputExtension2(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }



    @SuppressLint("WrongConstant")
    private void doCapture() {
        final Handler handler = commandQueue.getHandler();

        // The host is detached from the output before it is closed, so it never holds a closed
        // output.
        if (currentOutput != null) {
            host.setRenderOutput(null, 0, 0);
            currentOutput.close();
            currentOutput = null;
        }

        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }
        // At most two images in flight; the reader uses the size set by setDesiredPicSize.
        imageReader = ImageReader.newInstance(picWidth, picHeight, PixelFormat.RGBA_8888, 2);

        imageReader.setOnImageAvailableListener(reader -> {
            final Image image = guardedAcquireNextImage(reader);
            if (null == image) {
                return;
            }

            final int width = image.getWidth();
            final int height = image.getHeight();

            final Image.Plane[] planes = image.getPlanes();
            final Image.Plane yPlane = planes[0];
            final ByteBuffer buffer = yPlane.getBuffer();
            final int pixelStride = yPlane.getPixelStride();
            final int rowStride = yPlane.getRowStride();
            final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // The row length is passed in pixels (rowStride / pixelStride), so row padding in the
            // plane is skipped.
            BitmapNative.copyPixelsFromBufferByLine(output, buffer, width, height, rowStride / pixelStride);

            handler.post(() -> doCaptureResult(output));

            buffer.clear();
            image.close();
        }, handler);

        GraphicsDevice device = commandQueue.getDevice();
        // If the surface cannot be wrapped, the error is logged and the capture stops; the host
        // keeps no output, but the new reader stays open.
        try {
            currentOutput = device.createWindowSurfaceRenderOutput(imageReader.getSurface());
        } catch (Exception e) {
            Log.e(TAG, "surface maybe invalid", e);
            return;
        }
        host.setRenderOutput(currentOutput, picWidth, picHeight);
    }


    /**
     * Runs on the command queue handler, once for each image the reader delivers.
     */
    private void doCaptureResult(Bitmap bitmap) {
        if (null != this.captureAction) {
            this.host.getTracker().sendActionEnd(this.captureAction);
        }

        if (null != this.captureCallback) {
            this.captureCallback.accept(bitmap);
        }
    }

    /**
     * Unlike the first extension, the canvas is always resized along with the picture size.
     */
    private void doSetOutputSize(int width, int height) {
        this.picWidth = width;
        this.picHeight = height;

        this.host.setCanvasSize(width, height);
    }

    private void doSetScreenViewRect(int x, int y, int width, int height) {
        host.setScreenViewPort(x, y, width, height);
    }


    private void doSetOutputRect(int x, int y, int width, int height) {
        host.setOutputRect(x, y, width, height);
    }


    @Nullable
    private static Image guardedAcquireNextImage(@NonNull ImageReader reader) {
        try {
            return reader.acquireNextImage();
        } catch (Throwable ex) {
            Trackers.sendError(0, ex);
            return null;
        }
    }


    /**
     * Tracking begins on the caller's thread; the reader and output are rebuilt later on the
     * command queue handler.
     */
    public void capture(String action) {
        this.captureAction = action;
        if (null != this.captureAction) {
            this.host.getTracker().sendActionBegin(this.captureAction);
        }
        this.commandQueue.getHandler().post(() -> this.doCapture());
    }

    public void capture() {
        this.capture(null);
    }






    @Override
    public void release() {
        host.setRenderOutput(null, 0, 0);
        if (currentOutput != null) {
            currentOutput.close();
            currentOutput = null;
        }

        if (null != this.imageReader) {
            this.imageReader.setOnImageAvailableListener(null, this.commandQueue.getHandler());
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    public void setCaptureCallback(Consumer<Bitmap> callback) {
        this.captureCallback = callback;
    }

    /**
     * Set the size of the output texture.
     */
    public void setDesiredPicSize(int width, int height) {
        // The size is applied on the command queue and used by the next doCapture.
        this.commandQueue.enqueue(() -> this.doSetOutputSize(width, height));
    }


    /**
     * Forwarded to host.setOutputRect on the command queue.
     */
    public void setPicOutputRect(int x, int y, int width, int height) {
        this.commandQueue.enqueue(() -> this.doSetOutputRect(x, y, width, height));
    }


    /**
     * Forwarded to host.setScreenViewPort on the command queue.
     */
    public void setScreenViewRect(int x, int y, int width, int height) {
        this.commandQueue.enqueue(() -> this.doSetScreenViewRect(x, y, width, height));
    }
}
