/*
 * Source node that fills buffers handed to it by the downstream port. addSampleBuffer wraps each
 * buffer in a MediaSample, reusing wrappers returned through recycleSample, and queues it.
 * Subclasses take samples with dequeueSample, fill them, and write them out with enqueueSample or
 * put them back with cancelSample. End of stream from upstream sets a status bit and is forwarded
 * once; for a buffer-allocating sink it needs a queued sample to carry it. The queue, the cache
 * and the status are guarded by this node's monitor.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.util.ArrayDeque;

abstract public class AbstractUseBufferNode<T> extends AbstractMediaNode implements UseBufferSourcePort<T> {

    static private final String TAG = "UseBufferNode";

    static private final int WHAT_SEND_EOS = 1;

    /**
     * Set when the sink port link reports end of stream; STATUS_BIT_EOS_SINGALED is set once the
     * EOS has been forwarded.
     */
    static private final int STATUS_BIT_EOS = 1;

    static private final int STATUS_BIT_EOS_SINGALED = 2;

    private TypedWriterPort<MediaSample<T>> sourcePortLink;

    private final ArrayDeque<MediaSample<T>> queue = new ArrayDeque<>();

    private final ArrayDeque<MediaSample<T>> sampleCache = new ArrayDeque<>();

    private int status;

    public AbstractUseBufferNode(MediaNodeHost host) {
        super(host);
    }

    @Override
    public void addSampleBuffer(int bufferId, T buffer) {
        boolean needNotify = false;
        synchronized (this) {
            MediaSample<T> target = sampleCache.poll();
            if (null == target) {
                target = new MediaSample<>();
            }
            target.buffer = buffer;
            target.id = bufferId;
            if (0 == (status & STATUS_BIT_EOS)) {
                // Notifies only on the step from empty to non-empty, and onSampleAvailable runs
                // after the lock is released.
                needNotify = queue.isEmpty();
            } else {
                // After EOS the buffer is still queued, and the WHAT_SEND_EOS message lets
                // onNodeMessage retry doSendEndOfStream, which may have returned earlier for lack
                // of a sample.
                host.postMessage(WHAT_SEND_EOS, 0);
            }
            queue.add(target);
        }
        if (needNotify) {
            onSampleAvailable();
        }
    }

    protected final void cancelSample(MediaSample<T> sample) {
        synchronized (this) {
            // Appends at the tail, so a returned sample is handed out after the samples already
            // waiting.
            queue.add(sample);
        }
    }

    protected final MediaSample<T> dequeueSample() {
        synchronized (this) {
            return queue.poll();
        }
    }

    @Override
    public void recycleSample(MediaSample<T> sample) {
        synchronized (this) {
            sampleCache.add(sample);
        }
    }

    protected void doSendEndOfStream() {
        MediaSample<T> sample = null;

        synchronized (this) {
            if (0 != (status & STATUS_BIT_EOS_SINGALED)) {
                Log.fv(TAG, "Host(%d, %s): EOS already signaled", host.getID(), host.getName());
                return;
            }

            if (sourcePortLink instanceof AllocateBufferSinkPort) {
                sample = queue.poll();
                // Without a sample the EOS is not marked as signaled, so a later retry can still
                // send it.
                if (null == sample) {
                    Log.fd(TAG, "Host(%d, %s): sample not available of EOS", host.getID(), host.getName());
                    return;
                }
            }

            status |= STATUS_BIT_EOS_SINGALED;
        }

        // Both steps run outside the lock, and the host is notified before the EOS sample is
        // written downstream.
        host.notifySourcePortEndOfStream(0);

        // a sink that allocates buffers needs a sample to carry the EOS
        if (null != sample) {
            ((AllocateBufferSinkPort)sourcePortLink).writeEndOfStream(sample);
        }
    }

    final protected void enqueueSample(MediaSample<T> sample) {
        sourcePortLink.writeSample(sample);
    }

    @Override
    public void onNodeMessage(int what, int arg) {
        if (what == WHAT_SEND_EOS) {
            doSendEndOfStream();
        }
    }

    protected void onSampleAvailable() {
    }

    @Override
    protected final void onSinkPortLinkEndOfStream(int sinkPortId) {
        Log.fd(TAG, "Node(%d, %s): SinkPortLink EOS", host.getID(), host.getName());

        synchronized (this) {
            status |= STATUS_BIT_EOS;
        }

        doSendEndOfStream();
    }

    @Override
    public int realize() throws Throwable {
        if (null == sourcePortLink) {
            Log.fw(TAG, "Node(%d, %s) realize: source port not connected", host.getID(), host.getName());
            return -1;
        }

        return super.realize();
    }

    final void setSourcePortLink(TypedWriterPort<MediaSample<T>> sourcePortLink) {
        this.sourcePortLink = sourcePortLink;
    }

    @Override
    final public void setSourcePortLink(int id, ConsumerPort sourcePortLink) {
        if (0 != id) {
            throw new IndexOutOfBoundsException();
        }
        // The link must implement TypedWriterPort or the cast throws; its element type is not
        // checked.
        setSourcePortLink((TypedWriterPort)sourcePortLink);
    }

    @Override
    final public UseBufferSourcePort<T> getSourcePort(int id) {
        if (0 == id) {
            return this;
        }
        return null;
    }

}
