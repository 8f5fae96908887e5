/*
 * Captures one rendered frame as a Bitmap. capture() posts doCapture to the command queue's
 * handler. doCapture registers textureReceiver as the host's capture output, opens an RGBA
 * ImageReader of videoWidth x videoHeight with a window-surface render output, sets the blit
 * matrices and asks the host for a frame. The next texture delivered goes to doTexture, which
 * blits it into that output once and then unregisters. The reader's listener copies the image into
 * a Bitmap and posts doCaptureResult, which ends the tracking action and calls the callback. The
 * fields spec and imageReader are shared by these steps and change on the handler thread.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.android.graphics.BitmapNative;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension extends AbstractExtension
{
    private static final String TAG = "BitmapOutputExtension";

    /**
     * Receives the Bitmap built from the reader's image, through doCaptureResult.
     */
    public interface CaptureCallback {
        @UiThread
        void captured(Bitmap bitmap);
    }

    private final ExtensionHost host;
    /**
     * Only when true does doSetOutputSize also resize the host canvas.
     */
    private final boolean primary;
    protected final DefaultCommandQueue commandQueue;
    private final BufferFactory bufferFactory;
    private final DrawPass drawPassBlit;
    private final ArrayBuffer unitRect;
    /**
     * Non-null only between doCapture and the first texture that reaches doTexture, so it acts as
     * the "capture pending" flag.
     */
    private OutputSpec spec;
    private String captureAction = null;
    private CaptureCallback captureCallback;
    private ImageReader imageReader;
    /**
     * Size of the ImageReader, its viewport and the target rect of the output mapping; set on the
     * command queue by setDesiredVideoSize.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Size of the incoming texture, used as the source rect when doCapture builds the matrix.
     */
    private int videoInputWidth;
    private int videoInputHeight;
    /**
     * 3x3 transform applied between the input and output mappings; doCapture converts it with
     * fromMatrix3T, so it must hold at least 9 floats.
     */
    private float[] videoTransform = new float[] {
        1.0f, 0.0f, 0.0f,
        0.0f, 1.0f, 0.0f,
        0.0f, 0.0f, 1.0f,
    };

    public BitmapOutputExtension(ExtensionHost host, boolean primary) {
        this.host = host;
        this.primary = primary;
        this.commandQueue = host.getCommandQueue();

        AssetManager assetManager = host.getContext().getAssets();

        ResourceResolver resourceResolver = new ResourceResolver(assetManager);

        // create pipeline
        Pipeline pipeline = new PipelineBuilder()
                .addVertexShader("Texture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addAttrib("aPosition", 0, 2, GLES30.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoord", 1, 2, GLES30.GL_FLOAT, 16, 8)
                .addSampler(0, GLES30.GL_TEXTURE_2D, "sImage")
                .addUniform("uMVP", GLES30.GL_FLOAT_MAT4, 1, 0)
                .addUniform("uMatrixImage", GLES30.GL_FLOAT_MAT4, 1, 64)
                .create(commandQueue, resourceResolver);

        this.drawPassBlit = new DrawPass(commandQueue, pipeline);
        // Both matrices start as identity; doCapture replaces the buffer on each capture.
        this.drawPassBlit.setUniformBuffer(BufferUtil.toDirect(new float[] {
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1,

                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1}));

        this.bufferFactory = new BufferFactory(commandQueue, host.getBitmapLoader());

        this.unitRect = this.bufferFactory.fromFloatArray(MediaGraphicSupport.newUnitRect());
        this.drawPassBlit.setArrayBuffer(this.unitRect);
        this.drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    /**
     * The host calls write while this receiver is registered; the texture reference is released
     * once doTexture returns.
     */
    private final TextureOutputLink textureReceiver = new TextureOutputLink() {
        @Override
        public void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> rc, long timestamp) {
            final Texture texture = rc.get();
            doTexture(texture, timestamp);
            rc.release();
        }
    };

    @Override
    public void release() {
        // The listener is detached before close so no callback runs against a closed reader.
        if (null != this.imageReader) {
            this.imageReader.setOnImageAvailableListener(null, this.commandQueue.getHandler());
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    @SuppressLint("WrongConstant")
    private void doCapture() {
        host.setCaptureOutput(textureReceiver);

        final Handler handler = commandQueue.getHandler();

        // A capture still in flight is dropped: its output and reader are closed before the new
        // ones replace them.
        if (null != this.spec) {
            this.spec.output.close();
            this.spec = null;
        }
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }

        final OutputSpec spec = new OutputSpec();
        // The reader holds at most 20 images in flight.
        imageReader = ImageReader.newInstance(videoWidth, videoHeight, PixelFormat.RGBA_8888, 20);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // A failed acquire is reported and yields null, so the callback simply returns.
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

                // rowStride / pixelStride is the row length in pixels, padding included; with
                // 4-byte pixels and rowStride 2944 a 720-wide image is read with 736-pixel rows.
                BitmapNative.copyPixelsFromBufferByLine(output, buffer, width, height, rowStride / pixelStride);

                handler.post(() -> doCaptureResult(output));

                // Closing the image frees its slot in the reader.
                buffer.clear();
                image.close();
            }
        }, handler);
        spec.output = commandQueue.getDevice().createWindowSurfaceRenderOutput(imageReader.getSurface());

        final int videoWidth = this.videoWidth;
        final int videoHeight = this.videoHeight;
        final int videoInputWidth = this.videoInputWidth;
        final int videoInputHeight = this.videoInputHeight;

        // Three 4x4 slots at offsets 0, 16 and 32. Slot 1 maps clip space to input pixels, slot 2
        // = transform * slot 1, slot 1 then maps output pixels to clip space, and slot 0 = slot 1
        // * slot 2 becomes uMVP. Slot 1 is reset to identity for uMatrixImage. With an identity
        // transform and equal input and output sizes, the corner (-1,1) maps to (0,0) and back to
        // (-1,1), so the product is identity.
        float[] matrices = new float[3 * 16];
        Matrix4.fromMatrix3T(matrices, 0, videoTransform, 0);
        Matrix4.setRectToRect(matrices,16, -1,1,1,-1, 0,0, videoInputWidth, videoInputHeight); // this is ok, the image is not upside down
        Matrix.multiplyMM(matrices,2*16, matrices,0, matrices,16);
        Matrix4.setRectToRect(matrices,16, 0,0, videoWidth, videoHeight, -1,1,1,-1);
        Matrix.multiplyMM(matrices,0, matrices,16, matrices,2*16);
        Matrix.setIdentityM(matrices, 16);

        // Only the first 32 floats (128 bytes) are uploaded, matching the uniform offsets 0 and
        // 64.
        ByteBuffer uniform = BufferUtil.toDirect(matrices, 2 * 16);
        drawPassBlit.setUniformBuffer(uniform);

        spec.setViewport(0, 0, videoWidth, videoHeight);
        // Framebuffer 0 is the default framebuffer of the window-surface output.
        spec.framebuffer = 0;

        this.spec = spec;

        // request a new frame to the source.
        host.scheduleFrame(new ScheduleData());
    }

    /**
     * Runs on the command queue handler. captureAction is whatever the latest capture() call set,
     * which may not be the call that started this frame.
     */
    private void doCaptureResult(Bitmap bitmap) {
        if (null != this.captureAction) {
            host.getTracker().sendActionEnd(this.captureAction);
        }

        if (null != this.captureCallback) {
            this.captureCallback.captured(bitmap);
        }
    }

    private void doSetOutputSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        if (primary) {
            this.host.setCanvasSize(width, height);
        }
    }

    /**
     * Draws only the first texture after doCapture. It then closes the output, clears spec and
     * unregisters the receiver, so later textures are ignored until the next capture.
     */
    private void doTexture(Texture texture, long timestamp) {
        if (null == this.spec) {
            return;
        }

        final OutputSpec spec = this.spec;

        drawPassBlit.doSetTexture(0, texture);
        drawPassBlit.doDrawAndCommit(spec);

        spec.output.close();

        this.spec = null;
        this.host.setCaptureOutput(null);
    }

    /**
     * The action is recorded and its tracking begins on the caller's thread; the GL and reader
     * work runs later on the command queue handler.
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

    public void setCaptureCallback(CaptureCallback callback) {
        this.captureCallback = callback;
    }

    /**
     * Set the size of the output texture.
     */
    public void setDesiredVideoSize(int width, int height) {
        // The size is applied on the command queue, not on the caller thread, and takes effect at
        // the next doCapture.
        this.commandQueue.enqueue(() -> this.doSetOutputSize(width, height));
    }

    /**
     * Written directly on the caller's thread; only read when doCapture builds its matrices.
     */
    public void setVideoInputSize(int width, int height) {
        this.videoInputWidth = width;
        this.videoInputHeight = height;
    }

    /**
     * The array reference is stored as given, and the next doCapture reads it.
     */
    public void setVideoTransform(float[] matrix) {
        this.videoTransform = matrix;
    }

    /**
     * Every Throwable from acquireNextImage is sent to Trackers with code 0 and turned into null.
     */
    @Nullable
    private static Image guardedAcquireNextImage(@NonNull ImageReader reader) {
        try {
            return reader.acquireNextImage();
        } catch (Throwable ex) {
            Trackers.sendError(0, ex);
            return null;
        }
    }
}
