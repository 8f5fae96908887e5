/*
 * Bounded sample queue between an upstream push port and a downstream pull port. consumeSample
 * reads each incoming sample into a newly allocated direct ByteBuffer, shifts its timestamps by
 * the start time and queues it. produceSample hands queued samples to the downstream writer and
 * asks upstream for more when the queue is empty. It reports end of stream once upstream has ended
 * and the queue is drained. Downstream learns of new samples through a host message that
 * onNodeMessage turns into onSampleAvailable. setBufferSize must be called with a non-zero size
 * before start.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AllocateByteBufferSampleQueue extends AbstractMediaNode implements TypedConsumerPort<MediaSample<ByteBuffer>>, TypedProducerPort<MediaSample<ByteBuffer>> {

    static private final String TAG = "SampleQueue";

    static private final int WHAT_SAMPLE_AVAILABLE = 1;

    static private final int STATUS_BIT_EOS = 1;

    private SimplePushPort sinkPortLink;

    private SimplePullPort sourcePortLink;

    /**
     * Fixed at 10; consumeSample refuses new samples once this many are queued.
     */
    private int capacity = 10;

    private int bufferSize;

    private long startTimeUs;

    @GuardedBy("this")
    private final ArrayDeque<MediaSample<ByteBuffer>> queue = new ArrayDeque<>();

    @GuardedBy("this")
    private int status;

    public AllocateByteBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<ByteBuffer>> reader) {
        synchronized (this) {
            if (queue.size() >= this.capacity) {
                Log.fw(TAG, "Node(%d, %s): sample queue is full", host.getID(), host.getName());
                // The reader is not asked to read, so the incoming sample stays with the caller.
                return -11;
            }
        }

        MediaSample<ByteBuffer> sample = new MediaSample<>();
        // Each sample gets its own direct buffer of bufferSize bytes, and the sample is dropped if
        // readSample fails.
        sample.buffer = ByteBuffer.allocateDirect(this.bufferSize);

        int rc = reader.readSample(sample);
        if (rc >= 0) {
            // With startTimeUs at 1,000,000, a sample read with pts 40,000 is queued with pts
            // 1,040,000; dts is shifted the same way.
            sample.pts += startTimeUs;
            sample.dts += startTimeUs;

            boolean needNotify;
            synchronized (this) {
                // Only the first sample into an empty queue posts WHAT_SAMPLE_AVAILABLE; later
                // samples post nothing until the queue empties again.
                needNotify = queue.isEmpty();
                queue.add(sample);
            }
            if (needNotify) {
                host.postMessage(WHAT_SAMPLE_AVAILABLE, 0);
            }
        }
        return rc;
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int sinkPortId) {
        boolean notify;
        synchronized (this) {
            status |= STATUS_BIT_EOS;
            notify = queue.isEmpty();
        }
        // While samples are still queued, EOS is reported later by produceSample when it finds the
        // queue empty. Otherwise it is reported now, and downstream is woken so that a pull can
        // see the EOS.
        if (notify) {
            host.notifySourcePortEndOfStream(0);
            if (null != sourcePortLink) {
                sourcePortLink.onSampleAvailable(this);
            }
        }
    }

    @Override
    public void onNodeMessage(int what, int arg) {
        if (WHAT_SAMPLE_AVAILABLE == what) {
            if (null != sourcePortLink) {
                sourcePortLink.onSampleAvailable(this);
            }
        }
    }

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> writer) {
        MediaSample<ByteBuffer> sample;
        synchronized (this) {
            sample = queue.poll();
            // Each pull on a drained queue after EOS repeats the host notification and returns
            // this code.
            if ((null == sample) && (0 != (status & STATUS_BIT_EOS))) {
                host.notifySourcePortEndOfStream(0);
                return -541478725;
            }
        }
        if (null == sample) {
            // Upstream is asked for a sample outside the lock, and -11 is returned.
            sinkPortLink.requestSample();
            return -11;
        }

        return writer.writeSample(sample);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    @Override
    public int realize() throws Throwable {
        if ((null == sourcePortLink) || (null == sinkPortLink)) {
            Log.fd(TAG, "Node(%d, %s): realize: port not connected", host.getID(), host.getName());
            return -1;
        }

        return super.realize();
    }

    @Override
    public int start() {
        if (0 == bufferSize) {
            // Zero means setBufferSize was never called or was given 0, in which case
            // consumeSample would allocate empty buffers.
            throw new IllegalStateException("buffer size not set: " + bufferSize);
        }

        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }

    void setSourcePortLink(SimplePullPort sourcePortLink) {
        this.sourcePortLink = sourcePortLink;
    }

    void setSinkPortLink(SimplePushPort sinkPortLink) {
        this.sinkPortLink = sinkPortLink;
    }

    @Override
    public void setSinkPortLink(int id, ProducerPort sinkPortLink) {
        if (0 != id) {
            throw new IndexOutOfBoundsException();
        }
        // The link must implement SimplePushPort or the cast throws.
        setSinkPortLink((SimplePushPort)sinkPortLink);
    }

    @Override
    public void setSourcePortLink(int id, ConsumerPort sourcePortLink) {
        if (0 != id) {
            throw new IndexOutOfBoundsException();
        }
        setSourcePortLink((SimplePullPort)sourcePortLink);
    }

    @Override
    public TypedConsumerPort<MediaSample<ByteBuffer>> getSinkPort(int id) {
        if (0 == id) {
            return this;
        }
        return null;
    }

    @Override
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int id) {
        if (0 == id) {
            return this;
        }
        return null;
    }
}
