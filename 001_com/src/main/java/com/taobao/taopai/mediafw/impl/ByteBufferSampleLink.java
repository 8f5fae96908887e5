/*
 * Buffers ByteBuffer samples between an upstream writer and a downstream puller, rescaling and
 * trimming timestamps on the way in and rebasing them on the way out. writeSample scales pts and
 * dts, drops samples outside the in/out range, and appends the rest to a queue guarded by the
 * object lock. It wakes the downstream port when the queue turns non-empty after start. The
 * downstream port then calls produceSample, which takes one queued sample, hands it to its writer
 * and returns it to the upstream sample source. The upstream flags end of stream, and it is
 * reported once the queue has drained.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class ByteBufferSampleLink
    extends AbstractMediaNode
    implements TypedWriterPort<MediaSample<ByteBuffer>>, TypedProducerPort<MediaSample<ByteBuffer>>
{
    /**
     * writeSample compares against this with !=, so only a scale of exactly 1.0 skips the
     * multiplication.
     */
    public static final float NO_TIME_SCALE = 1.0f;
    private static final int STATUS_BIT_STARTED = 0x01;
    private static final int STATUS_BIT_EOS = 0x02;

    private static final String TAG = "ByteBufferSampleLink";

    private IndexedSampleSourcePort sinkPortLink;
    private SimplePullPort sourcePortLink;
    private long startTimeUs;
    private float timeScale;
    private long inPointUs;
    private long outPointUs;

    /**
     * Soft limit: writeSample still queues past it, but returns false once the queue holds this
     * many samples.
     */
    private final int queueSize;

    /**
     * Bit set of STATUS_BIT_STARTED and STATUS_BIT_EOS. Both bits are only ever set, never
     * cleared.
     */
    @GuardedBy("this")
    private int status;

    @GuardedBy("this")
    final ArrayDeque<MediaSample> queue;

    public ByteBufferSampleLink(MediaNodeHost host)
    {
        super(host);
        this.queue = new ArrayDeque<>();
        this.queueSize = 10;
        this.timeScale = NO_TIME_SCALE;
        this.inPointUs = Long.MIN_VALUE;
        this.outPointUs  = Long.MAX_VALUE;
    }

    @GuardedBy("this")
    private boolean isStarted_l()
    {
        // True after start(). Until then, writes queue samples without waking the downstream port.
        return 0 < (this.status & STATUS_BIT_STARTED);
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int portIndex)
    {
        Log.fv(TAG, "Node(%d, %s): SinkPortLink %d EOS", host.getID(), host.getName(), portIndex);

        synchronized ( this ) {
            this.status |= STATUS_BIT_EOS;
        }

        // Wakes the puller so that an empty queue can be recognized as finished.
        if ( null != this.sourcePortLink ) {
            this.sourcePortLink.onSampleAvailable(this);
        }
    }

    /*
     * TypedProducerPort<MediaSample<ByteBuffer>>
     */

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> target)
    {
        MediaSample sample;

        synchronized ( this ) {
            sample = this.queue.pollFirst();

            if ( null == sample ) {
                // Empty without end of stream: -11 tells the caller to wait for the next
                // onSampleAvailable.
                if ( 0 == (this.status & STATUS_BIT_EOS) ) {
                    Log.fv(TAG, "Node(%d, %s): queue empty", this.host.getID(), this.host.getName());

                    return -11;
                }
            }
        }

        // Reached only when the queue is empty and end of stream is flagged. Each such call
        // notifies the host again.
        if ( null == sample ) {
            this.host.notifySourcePortEndOfStream(0);
            return -541478725;
        }

        // Rebases onto the configured start time, so with start 2000000 a sample at pts 5000000 is
        // delivered at 3000000.
        sample.pts -= this.startTimeUs;
        sample.dts -= this.startTimeUs;

        try {
            return target.writeSample(sample);
        } finally {
            // The sample goes back to its source whether the write returned or threw. The target
            // must be done with the buffer when writeSample returns.
            this.sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
        }
    }

    /*
     * ProducerPort
     */

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort)
    {
        switch ( portIndex ) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        this.sinkPortLink = (IndexedSampleSourcePort)producerPort;
    }

    /*
     * ConsumerPort
     */

    @Override
    public void setSourcePortLink(int portIndex, ConsumerPort consumerPort)
    {
        switch ( portIndex ) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        this.sourcePortLink = (SimplePullPort)consumerPort;
    }

    public void setStartTime(long startTimeUs)
    {
        this.startTimeUs = startTimeUs;
    }

    public void setTimeRange(long inPointUs, long outPointUs)
    {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    public void setTimeScale(float timeScale)
    {
        this.timeScale = timeScale;
    }

    /*
     * TypedWriter<MediaSample<ByteBuffer>>
     */

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample)
    {
        /*
         * timeScale
         */

        if ( NO_TIME_SCALE != this.timeScale ) {
            // Scaling happens before the range test, so the in and out points are in scaled time.
            // With scale 0.5, pts 8000000 becomes 4000000 and is kept for a range of 0 to 5000000.
            sample.pts = (long) ( sample.pts * this.timeScale );
            sample.dts = (long) ( sample.dts * this.timeScale );
        }

        /*
         * time range
         */

        if ( this.inPointUs <= sample.pts && sample.pts < this.outPointUs ) {
        } else {
            // The in point is inclusive and the out point exclusive. A rejected sample is released
            // at once, and the writer gets false.
            this.sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
            return false;
        }

        boolean wakeUp = false;
        boolean add = false;

        synchronized ( this ) {
            // Wakes only on the empty-to-non-empty transition after start. Later samples are
            // picked up by the puller's drain loop, and samples queued before start are announced
            // by start().
            if ( this.isStarted_l() ) {
                wakeUp = this.queue.isEmpty();
            }

            this.queue.addLast(sample);

            // After the tenth sample is added the size equals 10, so that write and every later
            // one return false until the puller drains the queue.
            if ( this.queue.size() < this.queueSize ) {
                add = true;
            }
        }

        if ( wakeUp ) {
            this.sourcePortLink.onSampleAvailable(this);
        }

        return add;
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
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int portIndex)
    {
        return this;
    }

    @Override
    public int start()
    {
        if ( null == this.sourcePortLink ) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", this.host.getID(), this.host.getName());
            return -1;
        }

        synchronized ( this ) {
            this.status |= STATUS_BIT_STARTED;
        }

        // Announces any samples queued before start.
        this.sourcePortLink.onSampleAvailable(this);

        return 0;
    }

    @Override
    public int stop()
    {
        return 0;
    }
}
