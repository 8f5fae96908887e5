/*
 * Receives decoded video samples from a codec-side source, has each rendered into a
 * SurfaceTexture, and exposes the resulting GL texture, transform matrix and timestamp to a
 * render-side puller. writeSample may filter and retime samples through a time editor, then queues
 * them under the object lock. On the command-queue thread, doProgress or acquireNextImage takes
 * one queued sample as pending and releases it to the source with a render time. The
 * frame-available callback marks that sample ready and notifies the puller, whose acquireNextImage
 * latches the frame into the texture and prepares the next one. End of stream is reported once its
 * flag is set and both the pending slot and the queue are empty.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class DecoderTextureQueue
    extends AbstractGraphicsNode
    implements Handler.Callback, TypedWriterPort<MediaSample<ByteBuffer>>, SurfaceTextureSourcePort, SurfaceTexture.OnFrameAvailableListener
{
    private static final int STATUS_BIT_EOS = 0x01;
    private static final String TAG = "DecoderTextureQueue";

    /**
     * Filled by writeSample and drained by doPrepareNext, possibly on different threads, hence the
     * lock.
     */
    @GuardedBy("this")
    private final ArrayDeque<MediaSample<?>> sampleQueue;

    private int texture;
    private SurfaceTexture surfaceTexture;
    private Surface inputSurface;
    private final float[] matrix = new float[16];
    /**
     * Sample released to the source but not yet latched. There is at most one, so frames reach the
     * texture strictly in order.
     */
    private MediaSample<?> pendingSample;
    /**
     * Latched sample whose image is in the texture; getTimestamp reads it.
     */
    private MediaSample<?> currentSample;
    /**
     * Set when the SurfaceTexture signals the pending sample's frame, and cleared when
     * acquireNextImage latches it.
     */
    private boolean pendingSampleReady;

    /**
     * Holds only the end-of-stream bit, set by doSinkPortLinkEndOfStream.
     */
    private int status;

    private IndexedSampleSourcePort sinkPortLink;

    private SimplePullPort sourcePortLink;

    private TimeEditor timeEditor;

    private long startTimeUs;

    public DecoderTextureQueue(MediaNodeHost host, DefaultCommandQueue commandQueue)
    {
        super(host, commandQueue);
        this.sampleQueue = new ArrayDeque<>();
    }

    private boolean doCheckedNotifyEndOfStream()
    {
        // All three conditions are required, so a frame already released to the source or still
        // queued is delivered before end of stream is reported. Once they hold, each call notifies
        // the host again.
        if ( 0 == (this.status & STATUS_BIT_EOS) ) {
            return false;
        }

        if ( null != this.pendingSample ) {
            Log.fv(TAG, "Host(%d, %s): EOS check: sample pending", this.host.getID(), this.host.getName());
            return false;
        }

        if ( !this.sampleQueue.isEmpty() ) {
            Log.fv(TAG, "Host(%d, %s): EOS check: queue not empty", this.host.getID(), this.host.getName());
            return false;
        }

        this.host.notifySourcePortEndOfStream(0);

        return true;
    }

    /**
     * This method is guaranteed run on commandQueue.
     */
    private void doFrameAvailable()
    {
        // Only the puller is notified here; the texture itself is updated later in
        // acquireNextImage on the same thread.
        this.pendingSampleReady = true;
        this.sourcePortLink.onSampleAvailable(this);
    }

    /**
     * This method is guaranteed run on commandQueue.
     */
    private void doPrepareNext()
    {
        final MediaSample sample;

        synchronized ( this ) {
            sample = this.sampleQueue.poll();
        }

        if ( null == sample ) {
            Log.fv(TAG, "Node(%d, %s): no next sample", this.host.getID(), this.host.getName());
            return;
        }

        Log.fv(TAG, "Host(%d, %s): queue sample to SurfaceTexture: pts=%d", this.host.getID(), this.host.getName(), sample.pts);

        this.pendingSample = sample;
        // The render time is the pts rebased on the start time, in nanoseconds. Pts 3000000 with
        // start 1000000 becomes 2000000000 ns, which acquireNextImage expects back from the
        // SurfaceTexture.
        long sampleTimeNs = TimeUnit.MICROSECONDS.toNanos(sample.pts - this.startTimeUs);
        this.sinkPortLink.releaseSample(sample.id, sampleTimeNs);
    }

    private void onInputSurfaceCreated(Surface surface)
    {
        this.inputSurface = surface;
        this.host.onSinkPortConfigured(0);
    }

    /**
     * @threading Render Thread
     */
    @Override
    public boolean acquireNextImage()
    {
        ensureCommandQueueThread();

        // End of stream is checked first, so once everything has drained this returns false
        // without touching the texture.
        if ( this.doCheckedNotifyEndOfStream() ) {
            return false;
        }

        if ( !this.pendingSampleReady ) {
            Log.fv(TAG, "Node(%d, %s): next frame not ready", this.host.getID(), this.host.getName());
            return false;
        }

        if ( null == this.pendingSample ) {
            Log.fe(TAG, "Node(%d, %s): BUG: no pending sample", this.host.getID(), this.host.getName());
        }

        // Clearing the pending slot before the texture update lets doPrepareNext below release the
        // next sample.
        this.currentSample = this.pendingSample;

        this.pendingSample = null;
        this.pendingSampleReady = false;

        try {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.matrix);
            long timestamp = this.surfaceTexture.getTimestamp();

            /*
             * verify timestamp
             */

            if ( null != this.currentSample ) {
                long timeUs = currentSample.pts - this.startTimeUs;
                long timeNs = TimeUnit.MICROSECONDS.toNanos(timeUs);

                // A mismatch is only logged, and the frame is still used.
                if ( timeNs != timestamp ) {
                    Log.fw(TAG, "Node(%d, %s): timestamp mismatch: %dus vs %dns", this.host.getID(), host.getName(), timeUs, timestamp);
                }
            }
        } catch ( Throwable t ) {
            // A failure while latching is reported to the host. The call still prepares the next
            // sample and returns true.
            this.host.sendError(t, 513);
        }

        this.doPrepareNext();

        return true;
    }

    @Override
    protected void doProgress(int arg0, int arg1, Object arg2)
    {
        // Prepares a sample only if none is pending. Otherwise acquireNextImage takes the next one
        // after latching the current frame.
        if ( null == this.pendingSample ) {
            this.doPrepareNext();
        }
    }

    @Override
    protected void doRealize()
    {
        final int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0);
        this.texture = handles[0];

        this.surfaceTexture = new SurfaceTexture(this.texture);

        // From Lollipop on, the listener runs on the command-queue handler. Before that,
        // onFrameAvailable forwards the call to that thread itself.
        if ( Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ) {
            Handler renderThreadHandler = this.commandQueue.getHandler();
            this.surfaceTexture.setOnFrameAvailableListener(this, renderThreadHandler);
        } else {
            this.surfaceTexture.setOnFrameAvailableListener(this);
        }

        final Surface surface = new Surface(this.surfaceTexture);
        // The surface is stored and reported as the sink port's configuration through the host's
        // callback, not on this thread.
        this.host.postCallback(() -> this.onInputSurfaceCreated(surface));
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex)
    {
        this.status |= STATUS_BIT_EOS;
        this.doCheckedNotifyEndOfStream();
    }

    @Override
    protected void doStart()
    {
        this.requestProgress();
    }

    @Override
    protected void doStop()
    {
    }

    @Override
    protected void doUnrealize()
    {
        if ( null != this.inputSurface ) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
        // Releases the SurfaceTexture before deleting the GL texture it was built on.
        this.surfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[] { this.texture }, 0);
    }

    public Surface getInputSurface()
    {
        return this.inputSurface;
    }

    /**
     * @threading Render Thread
     */
    @Override
    public int getTexture()
    {
        ensureCommandQueueThread();
        return this.texture;
    }

    /**
     * This method is guaranteed to be run on commandQueue.
     *
     * @return presentation time in micro seconds
     */
    @Override
    public long getTimestamp()
    {
        ensureCommandQueueThread();

        if ( null == this.currentSample ) {
            // Long.MAX_VALUE means no frame has been latched yet.
            return Long.MAX_VALUE;
        }

        // This is the pts after any time-editor mapping, not rebased on the start time.
        return this.currentSample.pts;
    }

    /**
     * This method is guaranteed to be run on commandQueue.
     */
    @Override
    public float[] getTransformMatrix()
    {
        ensureCommandQueueThread();
        // The same array is overwritten by each acquireNextImage, so values kept past the next
        // frame change.
        return this.matrix;
    }

    @Override
    protected int onBeforeStart()
    {
        // Both links must be set before start succeeds.
        if ( null == this.sinkPortLink || null == this.sourcePortLink ) {
            Log.fw(TAG, "Node(%d, %s): source or sink not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        return 0;
    }

    /**
     * Forwards the frame to {@link #commandQueue}'s thread when the listener is not already called there.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        Log.fv(TAG, "Node(%d, %s): onFrameAvailable", this.host.getID(), this.host.getName());
        if (  Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT ) {
            this.doFrameAvailable();
        } else {
            Handler renderThreadHandler = this.commandQueue.getHandler();
            if ( ThreadCompat.isCurrentThread(renderThreadHandler) ) {
                this.doFrameAvailable();
            } else {
                renderThreadHandler.post(() -> this.doFrameAvailable());
            }
        }
    }

    public void setSinkPortLink(IndexedSampleSourcePort sinkPortLink)
    {
        this.sinkPortLink = sinkPortLink;
    }

    public void setSourcePortLink(SimplePullPort sourcePort)
    {
        this.sourcePortLink = sourcePort;
    }

    public void setStartTime(long startTimeUs)
    {
        this.startTimeUs = startTimeUs;
    }

    public void setTimeEditor(TimeEditor timeEditor)
    {
        this.timeEditor = timeEditor;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort)
    {
        switch ( portIndex ) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        setSinkPortLink((IndexedSampleSourcePort) producerPort);
    }

    @Override
    public void setSourcePortLink(int portIndex, ConsumerPort consumerPort)
    {
        switch ( portIndex ) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        setSourcePortLink((SimplePullPort)consumerPort);
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample)
    {
        long timeUs = sample.pts;

        // A non-zero result from the time editor releases the sample back to the source and still
        // returns true, so the writer carries on. A zero result keeps the sample, with pts
        // replaced by the editor's composition time.
        if ( null != this.timeEditor ) {
            int rv = this.timeEditor.feedSample(timeUs, sample.flags);

            if ( 0 == rv ) {
                sample.pts = this.timeEditor.getCompositionTime(timeUs);
            } else {
                /*
                 * end of stream or this sample should be trimmed out
                 */

                this.sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);

                return true;
            }
        }

        final boolean wakeUp;

        synchronized ( this ) {
            // Progress is requested only when the queue goes from empty to non-empty. After each
            // latched frame, acquireNextImage keeps pulling from a non-empty queue.
            wakeUp = this.sampleQueue.isEmpty();
            this.sampleQueue.addLast(sample);
        }

        Log.fv(TAG, "Node(%d, %s): queue frame %d wakeUp=%b", host.getID(), host.getName(), sample.pts, wakeUp);

        if ( wakeUp ) {
            this.requestProgress();
        }

        return true;
    }

    @Override
    public TypedWriterPort getSinkPort(int portIndex)
    {
        switch ( portIndex ) {
        case 0:
            return this;
        default:
            return null;
        }
    }

    @Override
    public SurfaceTextureSourcePort getSourcePort(int portIndex)
    {
        switch ( portIndex ) {
        case 0:
            return this;
        default:
            return null;
        }
    }
}
