/*
 * Draws textures delivered by a VideoOutputExtension onto a window surface, mapping the input
 * image onto the output size. setInput, setSize, setSurface, setVideoSource and setSourcePortLink
 * come first: onBeforeStart rejects a missing surface, video source or link, doStart builds the
 * uniform matrices and a window render output and registers this node as the image consumer, and
 * doStop undoes both. Frames arrive through write and are drawn at once when the sender shares
 * this command queue, otherwise later on this queue behind a fence. After end of stream, or
 * outside start and stop, incoming textures are released without drawing.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FenceSync;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

/**
 * An adapter for {@link VideoOutputExtension}.
 * Currently assume a single rectangle input
 */
public class TextureVideoSource extends AbstractGraphicsNode implements TextureOutputLink, ProducerPort {

    private static final String TAG = "TextureVideoSource";

    /**
     * One draw pass that samples a texture over a unit rect, fed by a uniform buffer holding uMVP
     * and uMatrixImage.
     */
    private final DrawPass drawPassBlit;

    /**
     * Output size from setSize; inWidth and inHeight hold the input size from setInput.
     */
    private int height;

    private int width;

    private int inHeight;

    private int inWidth;

    /**
     * Once set, doSendFrame releases every incoming texture without drawing.
     */
    private boolean endOfStream;

    private Surface surface;

    /**
     * Non-null only between doStart and doStop; doSendFrame drops frames while it is null.
     */
    private OutputSpec renderSpec;

    private VideoOutputExtension videoSource;

    /**
     * The 3x3 transform from setInput, stored without copying and read only in doStart, so later
     * changes reach the drawing only after a restart.
     */
    private float[] videoTransform;

    /**
     * A sink port, signaling data is available
     */
    private ConsumerPort sourcePortLink;

    private final BufferFactory bufferFactory;

    private final ArrayBuffer unitRect;

    /* Byte offsets of the two mat4 uniforms in the uniform buffer */
    private static final int OFFSET_SCALE_UNIFORM = 0;
    /**
     * 64 bytes is one 4x4 float matrix, so the image matrix starts right after the scale matrix.
     */
    private static final int OFFSET_IMAGE_UNIFORM = 64;

    public TextureVideoSource(
        MediaNodeHost host
        , DefaultCommandQueue commandQueue
        , Context context
    ) {
        super(host, commandQueue);

        AssetManager assetManager = context.getAssets();
        ResourceResolver resolver = new ResourceResolver(assetManager);

        // Each vertex is 16 bytes: two position floats at byte 0 and two texture coordinate floats
        // at byte 8.
        Pipeline pipeline = new PipelineBuilder()
            .addVertexShader("Texture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4, 0)
            .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 4 * 4, 8)
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, OFFSET_SCALE_UNIFORM)
            .addUniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, OFFSET_IMAGE_UNIFORM)
            .create(commandQueue, resolver);

        this.drawPassBlit = new DrawPass(commandQueue, pipeline);

        // Two identity matrices fill both uniforms until doStart installs the computed buffer.
        float[] xform = new float[] {
            1, 0, 0, 0, //
            0, 1, 0, 0, //
            0, 0, 1, 0, //
            0, 0, 0, 1, //
            1, 0, 0, 0, //
            0, 1, 0, 0, //
            0, 0, 1, 0, //
            0, 0, 0, 1, //
        };
        this.drawPassBlit.setUniformBuffer(BufferUtil.toDirect(xform));

        this.bufferFactory = new BufferFactory(commandQueue, null);

        {
            float[] rect = MediaGraphicSupport.newUnitRect();
            // Created once and shared by every draw of this node.
            this.unitRect = bufferFactory.fromFloatArray(rect);
        }

        this.drawPassBlit.setArrayBuffer(this.unitRect);
        this.drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    /**
     * Takes ownership of the texture reference, so each path releases it exactly once; the fence
     * is either closed here or handed to the queue.
     */
    private void doSendFrame(@PassRef AtomicRefCounted<Texture> texture, FenceSync fence, long ts) {
        if (null == this.renderSpec || this.endOfStream) {
            texture.release();
            if (null != fence) {
                fence.close();
            }
            return;
        }

        if (null != fence) {
            // Queued first so this queue waits for the producer's commands before sampling the
            // texture.
            this.commandQueue.enqueueAndReleaseFenceSync(fence);
        }

        RenderOutput output = this.renderSpec.output;

        output.setTimestamp(ts);

        // An invalid texture is only logged; the draw still proceeds.
        if (!GLES20.glIsTexture(texture.get().id)) {
            Log.fe(TAG, "invalid texture: %d", texture.get().id);
        }

        this.drawPassBlit.doSetTexture(0, texture.get());

        this.commandQueue.setCurrentSurface(output);

        this.drawPassBlit.doDraw(this.renderSpec);

        // Released once the draw is recorded, before the frame is committed to the surface.
        texture.release();

        this.commandQueue.commit(output);

        DrawPass.doClear();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int sinkPortId) {
        this.endOfStream = true;
        // Forwarded at once because frames are drawn synchronously and none are held.
        this.host.notifySourcePortEndOfStream(0);
    }

    @Override
    protected void doStart() {
        /* Three 4x4 matrices: result, scratch, intermediate */
        float[] drawParameterSet = new float[16 * 3];

        // Slot 0 receives the video transform expanded to 4x4 by Matrix4.fromMatrix3T.
        Matrix4.fromMatrix3T(drawParameterSet, 16 * 0, this.videoTransform, 0);

        // Device coordinates to input image coordinates
        Matrix4.setRectToRect(
            drawParameterSet,
            16 * 1,
            -1,
            1,
            1,
            -1,
            0,
            0,
            this.inWidth,
            this.inHeight
        );

        // multiplyMM stores lhs times rhs, so slot 2 is the video transform applied after the
        // device-to-image mapping in slot 1.
        Matrix.multiplyMM(
            drawParameterSet,
            16 * 2,
            drawParameterSet,
            16 * 0,
            drawParameterSet,
            16 * 1
        );

        // Slot 1 is reused for the output pixel rect to device mapping with y flipped: for a
        // 720x1280 output, pixel (0,0) maps to (-1,1) and (720,1280) to (1,-1).
        Matrix4.setRectToRect(
            drawParameterSet,
            16 * 1,
            0,
            0,
            this.width,
            this.height,
            -1,
            1,
            1,
            -1
        );

        // Output coordinates to device coordinates
        Matrix.multiplyMM(
            drawParameterSet,
            16 * 0,
            drawParameterSet,
            16 * 1,
            drawParameterSet,
            16 * 2
        );

        /* No effects */
        Matrix.setIdentityM(drawParameterSet
            , 16 * 1);

        // Only the first 32 floats are uploaded: slot 0 becomes uMVP at byte 0 and the identity in
        // slot 1 becomes uMatrixImage at byte 64.
        ByteBuffer drawUniform = BufferUtil.toDirect(drawParameterSet, 16 * 2);
        drawPassBlit.setUniformBuffer(drawUniform);

        /////////////////////////////////////////////////////////////

        this.renderSpec = new OutputSpec();
        // A fresh render output is created on every start and closed in doStop.
        this.renderSpec.output = this.commandQueue.getDevice().createWindowSurfaceRenderOutput(this.surface);
        this.renderSpec.setViewport(0, 0, this.width, this.height);
        this.renderSpec.framebuffer = 0;

        // Registered last, so no frame can arrive before renderSpec exists.
        this.videoSource.setImageConsumer(this);
    }

    @Override
    protected void doStop() {
        if (null != this.renderSpec) {
            this.renderSpec.output.close();
        }

        this.renderSpec = null;

        // Unregistering stops new frames; frames already queued from another queue find renderSpec
        // null and are released.
        this.videoSource.setImageConsumer(null);
    }

    @Override
    protected int onBeforeStart() {
        if (null == this.videoSource || null == this.surface) {
            Log.fw(TAG, "Node(%d, %s): missing video source or surface", this.host.getID(), this.host.getName());

            return -1;
        }

        if (null == this.sourcePortLink) {
            Log.fw(TAG, "Node(%d, %s): missing source port link", this.host.getID(), this.host.getName());

            return -1;
        }

        return 0;
    }

    /**
     * The transform array is kept by reference, not copied.
     */
    public void setInput(int width, int height, @NonNull float[] transform) {
        this.inWidth = width;
        this.inHeight = height;
        this.videoTransform = transform;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setSourcePortLink(int id, ConsumerPort link) {
        if (id != 0) {
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = link;
    }

    public void setSurface(@NonNull Surface surface) {
        this.surface = surface;
    }

    public void setVideoSource(VideoOutputExtension videoSource) {
        this.videoSource = videoSource;
    }

    @Override
    public void write(DefaultCommandQueue sourceQueue,
        @PassRef AtomicRefCounted<Texture> image,
        long ts) {
        // A shared queue means the same GL thread, so the texture is usable without a fence.
        if (sourceQueue == this.commandQueue) {
            /* we are on the same thread
             * no synchronization */

            doSendFrame(image, null, ts);
        } else {
            FenceSync fence;

            // The fence is created on the source queue and glFlush submits it with the preceding
            // commands so this queue can wait on it; the lambda carries both texture and fence to
            // doSendFrame, which takes ownership of them.
            fence = sourceQueue.createFenceSync();

            GLES20.glFlush();

            this.commandQueue.enqueue(() -> {
                doSendFrame(image, fence, ts);
            });
        }
    }

    @Override
    public ProducerPort getSourcePort(int id) {
        // Only port 0 exists; other ids return null.
        if (id != 0) {
            return null;
        }

        return this;
    }

}
