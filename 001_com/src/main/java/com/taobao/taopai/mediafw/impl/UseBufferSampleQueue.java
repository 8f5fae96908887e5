/*
 * Pulls samples from its sink reader into buffers from the base class pool and asks upstream for
 * more when a buffer is free. consumeSample takes a free sample, lets the reader fill it, and
 * queues it on success or returns it to the pool on failure, while onSampleAvailable asks the push
 * link for more input.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;

/**
 * A node that reads samples from its sink port into pooled buffers and
 * requests more samples when buffers become available.
 */
public class UseBufferSampleQueue<T> extends AbstractUseBufferNode<T> implements TypedConsumerPort<MediaSample<T>> {

    private static final String TAG = "UseBufferSampleQueue";

    private SimplePushPort sinkPortLink;

    public UseBufferSampleQueue(MediaNodeHost host) {
        super(host);
    }

    @Override
    public int consumeSample(TypedReader<MediaSample<T>> reader) {
        final MediaSample<T> sample;

        sample = dequeueSample();
        // With no free buffer the reader is not touched and -11 tells the caller to retry later.
        if (null == sample) {
            /* -EAGAIN */
            return -11;
        }

        int result = reader.readSample(sample);
        // A negative read returns the sample to the pool; the reader's result is passed back
        // either way.
        if (result < 0) {
            cancelSample(sample);
        } else {
            this.enqueueSample(sample);
        }

        return result;
    }

    @Override
    protected void onSampleAvailable() {
        // Requires setSinkPortLink to have run before buffers start coming back.
        this.sinkPortLink.requestSample();
    }

    private void setSinkPortLink(SimplePushPort port) {
        this.sinkPortLink = port;
    }

    @Override
    public void setSinkPortLink(int id, ProducerPort port) {
        if (id != 0) {
            throw new IndexOutOfBoundsException();
        }
        // The producer must be a SimplePushPort, otherwise the cast throws ClassCastException.
        setSinkPortLink((SimplePushPort) port);
    }

    @Override
    public TypedConsumerPort<MediaSample<T>> getSinkPort(int id) {
        if (id == 0) {
            return this;
        } else {
            return null;
        }
    }

}
