/*
 * A graph node that renders input video images through a compositor into an output surface, one
 * frame at a time. Images are acquired from a surface-texture port on the sink side, and the image
 * consumer port on the source side is notified before and after each render. Sample requests, new
 * samples, end of stream and frame completion all lead to doProgress, which starts a frame only
 * when none is active. The exporter's completion callback clears that flag and requests progress
 * again, so frames run strictly one after another. Surface, pixel format and size setters take
 * effect in doStart, so they must be called before start.
 */
package com.taobao.taopai.mediafw.plugin;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.impl.AbstractGraphicsNode;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.ExporterExtension;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;

public class VideoCompositor extends AbstractGraphicsNode implements SimplePullPort, SimplePushPort {

    private static final String TAG = "VideoCompositor";

    /**
     * Set once the upstream port signals end of stream; it is never reset.
     */
    private boolean endOfStream;

    /**
     * True from scheduling a frame until the exporter reports it complete; it blocks new frames
     * meanwhile.
     */
    private boolean frameActive;

    private Surface outputSurface;
    /**
     * Stays -1 unless setOutputPixelFormat is called before start.
     */
    private int outputPixelFormat = -1;

    private int mVideoWidth;
    private int mVideoHeight;

    private SurfaceTextureSourcePort sinkPortLink;
    private SurfaceImageConsumerPort sourcePortLink;

    private final AbstractCompositor compositor;
    private final ExporterExtension exporter;

    private final DefaultProject project;
    private final VideoExportStatisticsCollector stats;

    /**
     * The compositor is built on the node's own command queue, and the exporter's completion
     * callback is wired before any frame can be scheduled.
     */
    public VideoCompositor(MediaNodeHost host, DefaultCommandQueue threading, Function<DefaultCommandQueue, AbstractCompositor> compositorProvider, DefaultProject project, VideoExportStatisticsCollector stats, int shard_mask) {
        super(host, threading);

        this.stats = stats;
        this.project = project;
        this.compositor = compositorProvider.apply(threading);
        this.exporter = compositor.addExtension(ExporterExtension::new);

        this.exporter.setOnFrameCompleteCallback(this::doFrameComplete);

        this.compositor.setShardMask(shard_mask);
    }

    /**
     * Called by the exporter when a scheduled frame has finished rendering; it ends the render on
     * the downstream port and asks for the next frame.
     */
    private void doFrameComplete(ExporterExtension exporter) {
        this.stats.onVideoRenderFrameEnd();
        this.sourcePortLink.onEndRender();
        this.frameActive = false;
        requestProgress();
    }

    private void doStartFrame() {
        // If the downstream port is not ready, or no new image has been acquired, no frame is
        // started and control falls through to the end-of-stream check.
        if (this.sourcePortLink.onBeforeBeginRender()) {
            if (sinkPortLink.acquireNextImage()) {
                // a new input image is available
                this.sourcePortLink.onBeginRender();

                this.stats.onVideoRenderFrameBegin();

                int key = sinkPortLink.getTexture();
                float[] transformMatrix = sinkPortLink.getTransformMatrix();

                // presentation time of the frame, in seconds
                float time = sinkPortLink.getTimestamp() / 1e6f;

                // The timestamp is divided by 1e6, so 2,500,000 becomes 2.5; the same value is
                // reported as progress and used to schedule the frame.
                host.sendProgress(time);

                exporter.setImage(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, key, transformMatrix);
                exporter.scheduleFrame(time);

                // Set only after the frame is scheduled; doProgress returns early until
                // doFrameComplete clears it.
                this.frameActive = true;

                return;
            }
        }

        // End of stream is passed downstream only once upstream has ended and no further image can
        // be rendered.
        if (endOfStream) {
            host.notifySourcePortEndOfStream(0);
        }
    }

    @Override
    protected void doProgress(int streamId, int objectId, Object object) {
        if (this.frameActive) {
            return;
        }
        doStartFrame();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int streamId) {
        this.endOfStream = true;
        // Progress is requested so that a node already idle reaches the end-of-stream check.
        requestProgress();
    }

    @Override
    protected void doStart() {
        // The output surface and canvas pixel format are set before realize, and the frame size
        // and project content after it.
        this.exporter.setOutputSurface(outputSurface, mVideoWidth, mVideoHeight);
        this.compositor.setCanvasPixelFormat(this.outputPixelFormat);
        this.compositor.realize();
        this.compositor.setVideoFrame(mVideoWidth, mVideoHeight);
        this.compositor.notifyContentChanged(project, -1);

        requestProgress();
    }

    @Override
    protected void doStop() {
        this.compositor.unrealize();
    }

    @Override
    protected int onBeforeStart() {
        // Start fails with -1 when either the input or the output port has not been linked.
        if (this.sourcePortLink == null || this.sinkPortLink == null) {
            Log.fd(TAG, "Node(%d, %s): not connected", host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public void onSampleAvailable(ProducerPort sourcePort) {
        requestProgress();
    }

    @Override
    public void requestSample() {
        requestProgress();
    }

    public VideoCompositor setOutputPixelFormat(int pixelFormat) {
        this.outputPixelFormat = pixelFormat;
        return this;
    }

    public VideoCompositor setOutputSurface(Surface surface) {
        this.outputSurface = surface;
        return this;
    }

    public void setSinkPortLink(SurfaceTextureSourcePort link) {
        this.sinkPortLink = link;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        // Only one output port exists, at index 0; any other index throws.
        if (0 == index) {
            this.sourcePortLink = (SurfaceImageConsumerPort) port;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public VideoCompositor setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        return this;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        if (0 == index) {
            setSinkPortLink((SurfaceTextureSourcePort) port);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        // The node acts as its own sink and source port at index 0; other indices give null.
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    /**
     * Closing does nothing here; the compositor is released only in doStop.
     */
    @Override
    public void close() {
    }

}
