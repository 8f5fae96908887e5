/*
 * Redraws each image from an upstream surface texture into a window surface render output,
 * cropping the source rect and placing it in the destination rect through Draw2D. Setters and
 * configure(Surface) come first; doRealize creates the draw context, doStart writes the output
 * layout and both rects into the shared parameter set, and each drawn frame writes the input
 * texture and transform into the same set before drawing. Either side can trigger work: upstream
 * through onSampleAvailable or downstream through requestSample, both scheduling doProgress.
 * doProgress draws only when downstream accepts a frame and upstream has an image, then requests
 * itself again to drain what is pending.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.graphics.opengl.Draw2DContext;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * This class resamples input frames to output frames
 * TODO: support multiple input mode
 * TODO: support deinterlance
 */
public class VideoScaler extends AbstractGraphicsNode implements SimplePullPort, SimplePushPort {

    private static final String TAG = "VideoScaler";

    /**
     * Created in doRealize and closed in doUnrealize; null outside that span.
     */
    private Draw2DContext draw2D;

    /**
     * One parameter set for all frames: doStart writes output layout and rects once, and doDraw
     * overwrites only the input fields per frame.
     */
    private final ByteBuffer drawParameterSet;

    private final Draw2D instance;

    private ColorDescription mInputColorDescription;
    private ColorDescription mOutputColorDescription;

    private int dstHeight;

    private int dstWidth;

    private final Rect dstRect = new Rect();

    /**
     * -1 until setOutputPixelFormat; any value but the one tested in doStart selects output layout
     * 1.
     */
    private int dstPixelFormat = -1;

    /**
     * Output
     */
    private final OutputSpec outputSpec = new OutputSpec();

    /**
     * Supplies the texture, transform and timestamp of the image acquired in doProgress.
     */
    private SurfaceTextureSourcePort sinkPortLink;

    private SurfaceImageConsumerPort sourcePortLink;

    private int srcHeight;

    private int srcWidth;

    private final Rect srcRect = new Rect();

    /**
     * Construct a VideoScale node with specific command queue.
     */
    public VideoScaler(
        MediaNodeHost host
        , DefaultCommandQueue commandQueue
        , Draw2D instance
        , int weight //
    ) {
        // The weight is passed straight to the base node.
        super(host, commandQueue, weight);

        this.instance = instance;
        this.drawParameterSet = instance.createParameterSet();
    }

    /**
     * Runs only after acquireNextImage succeeded, so the texture, transform and timestamp read
     * here belong to that image.
     */
    private void doDraw() {
        Log.fv(TAG, "Node(%d, %s) doDraw +", this.host.getID(), this.host.getName());

        ByteBuffer drawParameterSet = this.drawParameterSet;
        long timestampInternal = this.sinkPortLink.getTimestamp();
        float[] videoTransform = sinkPortLink.getTransformMatrix();
        // Below API 21 the transform from the sink is rotated in place by mRotation.
        if (Build.VERSION.SDK_INT < 21) rotationMatrix(mRotation, videoTransform);
        int inputTexture = this.sinkPortLink.getTexture();

        // input
        this.instance.setImageLayout(drawParameterSet, 0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, srcWidth, srcHeight, mInputColorDescription);
        this.instance.setImageTexture(drawParameterSet, 0, inputTexture, videoTransform);

        // output
        this.commandQueue.setCurrentSurface(this.outputSpec.output);

        // timestamp in ns
        this.outputSpec.output.setTimestamp(TimeUnit.MICROSECONDS.toNanos(timestampInternal));

        this.draw2D.doDrawRect(drawParameterSet);
        // The frame is committed to the output surface right after the draw is recorded.
        this.commandQueue.commit(this.outputSpec.output);
        Log.fv(TAG, "Node(%d, %s) doDraw -: pts=%d", this.host.getID(), this.host.getName(), timestampInternal);
    }


    /**
     * Rotates about z by the given degrees, then translates so the rotated unit square lands back
     * in [0,1]; at 90, (x,y) maps to (1-y,x), so (0,0) goes to (1,0). Other angles get the
     * rotation only. The passed array is modified and returned.
     */
    public static float[] rotationMatrix(int degree, float[] matrix){
        Matrix.rotateM(matrix, 0, degree, 0, 0, 1f);
        switch (degree){
            case 90:
                Matrix.translateM(matrix, 0, 0, -1f, 0);
                break;
            case 180:
                Matrix.translateM(matrix, 0, -1f, -1f, 0);
                break;
            case 270:
                Matrix.translateM(matrix, 0, -1f, 0, 0);
                break;
        }
        return matrix;
    }

    private void setSourcePortLink(SurfaceImageConsumerPort port) {
        this.sourcePortLink = port;
    }

    @Override
    public void close() throws IOException {
        super.close();

        // Releases the render output created by configure.
        if (null != this.outputSpec.output) {
            this.outputSpec.output.close();
            this.outputSpec.output = null;
        }
    }

    /**
     * Configures the output surface.
     *
     * @param surface
     * @throws Throwable
     */
    public void configure(Surface surface) throws Throwable {
        // Must run before start, since every doDraw renders into this output.
        this.outputSpec.output = device.createWindowSurfaceRenderOutput(surface);
    }

    @Override
    protected void doProgress(int what, int arg1, Object obj) {
        /* Checks if a Node can accept more data. */
        if (!sourcePortLink.onBeforeBeginRender()) {
            // When downstream is full nothing is acquired; its requestSample after a read
            // schedules progress again.
            return;
        }

        // False when upstream has no new image, leaving downstream's counters untouched.
        if (sinkPortLink.acquireNextImage()) {
            /* Notifies a Node that it will render now. */
            sourcePortLink.onBeginRender();

            doDraw();

            sourcePortLink.onEndRender();

            /* Try to process the next image. */
            requestProgress();
        } else {
            // Nothing to draw; the next onSampleAvailable schedules progress again.
            Log.v(TAG, "no active image");
        }
    }

    @Override
    protected void doRealize() throws Throwable {
        this.draw2D = this.instance.createContext();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int id) {
        this.host.notifySourcePortEndOfStream(0);
    }

    @Override
    protected void doStart() {
        final int outputLayout;
        // The output pixel format picks Draw2D output layout 2 for the one value tested and 1
        // otherwise.
        if (this.dstPixelFormat != 25) {
            outputLayout = 1;
        } else {
            outputLayout = 2;
        }

        this.draw2D.doSetOutputLayout(
                outputLayout
                , this.dstWidth
                , this.dstHeight
        );

        ByteBuffer drawParameterSet = this.drawParameterSet;

        /* Output */
        this.instance.setOutputLayout(drawParameterSet, outputLayout, this.dstWidth, this.dstHeight, mOutputColorDescription);
        // Both rects are passed as left, top, right, bottom in pixels.
        this.instance.setSrcRect(drawParameterSet, this.srcRect.left, this.srcRect.top, this.srcRect.right, this.srcRect.bottom);
        this.instance.setDstRect(drawParameterSet, this.dstRect.left, this.dstRect.top, this.dstRect.right, this.dstRect.bottom);
    }

    @Override
    protected void doStop() {
        /* Clean up resources claimed during doStart(). */
    }

    @Override
    protected void doUnrealize() throws Throwable {
        // Pairs with doRealize, which must run again before drawing resumes.
        this.draw2D.close();
        this.draw2D = null;
    }

    @Override
    protected int onBeforeStart() {
        // Both links must be set; otherwise start is refused with -1.
        if (null == this.sourcePortLink || null == this.sinkPortLink) {
            return -1;
        }

        return 0;
    }

    @Override
    public void onSampleAvailable(ProducerPort port) {
        Log.v(TAG, "onSampleAvailable");
        // Both notifications only schedule doProgress, which decides whether a frame is drawn.
        requestProgress();
    }

    @Override
    public void requestSample() {
        requestProgress();
    }

    public void setInputColorDescription(ColorDescription colorDescription) {
        mInputColorDescription = colorDescription;
    }

    /**
     * Sets the input image dimensions and crop rect.
     *
     * @param width
     * @param height
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setInputRect(int width, int height, int left, int top, int right, int bottom) {
        // srcWidth and srcHeight give the full input image size used for the input layout; srcRect
        // is the crop within it.
        this.srcWidth = width;
        this.srcHeight = height;

        this.srcRect.set(left, top, right, bottom);
    }

    public void setOutputColorDescription(ColorDescription colorDescription){
        this.mOutputColorDescription = colorDescription;
    }

    public void setOutputPixelFormat(int imageFormat) {
        this.dstPixelFormat = imageFormat;
    }

    /**
     * Sets the output image dimensions and destination rect.
     *
     * @param width
     * @param height
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setOutputRect(int width, int height, int left, int top, int right, int bottom) {
        // dstWidth and dstHeight size the output layout; dstRect places the image inside it.
        this.dstWidth = width;
        this.dstHeight = height;

        this.dstRect.set(left, top, right, bottom);
    }

    /**
     * Read only below API 21, in doDraw.
     */
    private int mRotation;

    public void setRotation(int rotation){
        mRotation = rotation;
    }

    /**
     * Sets the input image texture.
     *
     * @param sinkPortLink
     */
    public void setSinkPortLink(SurfaceTextureSourcePort sinkPortLink) {
        this.sinkPortLink = sinkPortLink;
    }

    @Override
    public void setSinkPortLink(int sinkPortId, ProducerPort producer) {
        if (sinkPortId != 0) {
            throw new IndexOutOfBoundsException();
        }

        // The producer must be a SurfaceTextureSourcePort, otherwise the cast throws
        // ClassCastException.
        setSinkPortLink((SurfaceTextureSourcePort) producer);
    }

    @Override
    public void setSourcePortLink(int sourcePortId, ConsumerPort consumer) {
        if (sourcePortId != 0) {
            throw new IndexOutOfBoundsException();
        }
        // The consumer must be a SurfaceImageConsumerPort, otherwise the cast throws
        // ClassCastException.
        setSourcePortLink((SurfaceImageConsumerPort) consumer);
    }

    @Override
    public SimplePullPort getSinkPort(int sinkPortId) {
        // Only port 0 exists; other ids return null.
        if (sinkPortId == 0) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public SimplePushPort getSourcePort(int sourcePortId) {
        if (sourcePortId == 0) {
            return this;
        } else {
            return null;
        }
    }

}
