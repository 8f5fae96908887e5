/*
 * Runs an FFmpeg filter graph as a media node. Audio pulled from upstream producers goes into the
 * graph's buffer sources, and filtered audio from the graph's buffer sinks goes to downstream
 * consumers. configure must run after construction and before any link is set, because it sizes
 * both port arrays from the graph; configureAudio then sets each output's format. Every progress
 * callback runs one loop: it drains all outputs, then feeds one round of input wherever the graph
 * asks for it. The loop repeats until downstream stops reading, an input has nothing to give, or
 * every output has ended.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.FFFilterGraph;
import com.taobao.taopai.media.ff.AVSupport;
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
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class FilterGraphRunner extends AbstractHandlerNode {
    private static final String TAG = "FilterGraphRunner";
    /**
     * Parsed in the constructor and configured in configure(); every read, write and end-of-stream
     * signal goes through it.
     */
    private final FFFilterGraph graph;
    /**
     * Node outputs, one per graph buffer sink; null until configure runs.
     */
    private SourcePort[] sourcePortList;
    /**
     * Node inputs, one per graph buffer source; null until configure runs.
     */
    private SinkPort[] sinkPortList;

    /**
     * Bits used in port and node status. EOS means the stream ended; EOS_SIGNALED is used only on
     * inputs, so end of stream is written into the graph just once.
     */
    private static final int STATUS_BIT_EOS = 1;
    private static final int STATUS_BIT_EOS_SIGNALED = 2;

    // FFmpeg AVERROR_EOF
    private static final int AVERROR_EOF = -541478725;

    /**
     * Gets STATUS_BIT_EOS once every output port has ended, which stops doSinkPortProgress from
     * feeding more input.
     */
    private int status;

    /**
     * Node input: the upstream producer hands a sample to writeSample during produceSample, and
     * that sample goes into the graph buffer source with the same index.
     */
    private class SinkPort implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>> {
        final int index;
        TypedProducerPort<MediaSample<ByteBuffer>> link;
        int status;

        SinkPort(int index) {
            this.index = index;
        }

        @Override
        public int writeSample(MediaSample<ByteBuffer> sample) {
            return doWriteSample(index, sample);
        }

        @Override
        public void onSampleAvailable(ProducerPort port) {
            Log.fv(TAG, "Node(%d, %s): sink port sample available: %d", host.getID(), host.getName(), index);
            // Upstream has data, so a progress pass is requested for this input.
            notifySinkPortProgress(index);
        }
    }

    /**
     * Node output: during consumeSample the downstream consumer calls readSample, which pulls
     * filtered audio from the graph buffer sink with the same index.
     */
    private class SourcePort implements SimplePushPort, TypedReader<MediaSample<ByteBuffer>> {
        final int index;
        /**
         * Cleared before each consumeSample and set by readSample, so doOutput can tell whether
         * downstream actually asked for data.
         */
        boolean tried;
        TypedConsumerPort<MediaSample<ByteBuffer>> link;
        int status;

        public SourcePort(int index) {
            this.index = index;
        }

        @Override
        public void requestSample() {
            Log.fv(TAG, "Node(%d, %s): requestSample %d", host.getID(), host.getName(), this.index);
            // A request on any output leads to the same pass, which drains every output anyway.
            notifySourcePortProgress(0);
        }

        @Override
        public int readSample(MediaSample<ByteBuffer> sample) {
            tried = true;
            int size = graph.readAudio(index, sample.buffer);
            if (size >= 0) {
                // Marks only the filled bytes; e.g. position 0 and size 4096 give limit 4096.
                // Negative codes, such as end of file, leave the buffer as it was and are returned
                // unchanged.
                sample.buffer.limit(sample.buffer.position() + size);
            }
            return size;
        }
    }

    public FilterGraphRunner(MediaNodeHost host, Looper looper, String graphDescription) {
        super(host, looper);
        graph = new FFFilterGraph();
        graph.parse(graphDescription);
    }

    public void configure() {
        // The graph must be configured before its source and sink counts are read.
        graph.configure();
        {
            final int count = graph.getBufferSourceCount();
            sinkPortList = new SinkPort[count];
            for (int i = 0; i < count; ++i) {
                sinkPortList[i] = new SinkPort(i);
            }
        }
        {
            final int count = graph.getBufferSinkCount();
            sourcePortList = new SourcePort[count];
            for (int i = 0; i < count; ++i) {
                sourcePortList[i] = new SourcePort(i);
            }
        }
    }

    /**
     * Sets the format of graph buffer sink index from an Android audio format, each attribute as a
     * one-element list; the channel layout comes from the channel count alone. A samplesPerFrame
     * of zero or less keeps the graph's default frame size.
     */
    public void configureAudio(int index, MediaFormat format, int samplesPerFrame) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int sampleFormat;
        {
            int encoding = MediaFormatSupport.getAudioSampleEncoding(format);
            sampleFormat = AVSupport.fromAndroidSampleFormat(encoding);
        }
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        long channelLayout = AVSupport.getDefaultChannelLayout(channelCount);
        graph.setAudioBufferSink(index, //
                new int[]{sampleRate}, new int[]{sampleFormat}, new long[]{channelLayout}, new int[]{channelCount});
        if (samplesPerFrame > 0) {
            graph.setBufferSinkFrameSize(index, samplesPerFrame);
        }
    }

    private int doWriteSample(int index, MediaSample<ByteBuffer> sample) {
        Log.fv(TAG, "Node(%d, %s): writeAudio index=%d", host.getID(), host.getName(), index);
        return graph.writeAudio(index, sample.buffer, sample.pts);
    }

    /**
     * Returns true for an ended input and false otherwise; end of stream is written into the graph
     * only on the first call.
     */
    private boolean doCheckedInputEndOfStream(int portIndex, SinkPort port) {
        if (0 != (port.status & STATUS_BIT_EOS)) {
            if (0 == (port.status & STATUS_BIT_EOS_SIGNALED)) {
                Log.fd(TAG, "Node(%d, %s): sink port %d eos", host.getID(), host.getName(), portIndex);
                graph.writeEndOfStream(portIndex);
                port.status |= STATUS_BIT_EOS_SIGNALED;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks an output ended once and tells the host; the node status ends only when all outputs
     * have ended, e.g. with two outputs, the first EOF leaves it unchanged.
     */
    private void doCheckedOutputEndOfStream(int portIndex, SourcePort port) {
        if (0 != (port.status & STATUS_BIT_EOS)) {
            return;
        }
        port.status |= STATUS_BIT_EOS;

        host.notifySourcePortEndOfStream(portIndex);

        boolean eos = true;
        for (SourcePort p : sourcePortList) {
            if (0 == (p.status & STATUS_BIT_EOS)) {
                eos = false;
            }
        }
        if (eos) {
            status |= STATUS_BIT_EOS;
        }
    }

    /**
     * One input round: each input the graph requests data for pulls one sample from upstream.
     * Returns false if a requested input gave nothing and has not ended; an ended input does not
     * count as starved.
     */
    private boolean doInputOnce() {
        boolean hasRemaining = true;
        for (int i = 0; i < sinkPortList.length; ++i) {
            final SinkPort port = sinkPortList[i];
            int requestCount = graph.getBufferSourceRequestCount(i);
            boolean inputRequested = 0 < requestCount;
            Log.fv(TAG, "Node(%d, %s): sink port %d request count %d", //
                    host.getID(), host.getName(), i, requestCount);
            if (inputRequested) {
                int rv = port.link.produceSample(port);
                if (rv < 0) {
                    if (!doCheckedInputEndOfStream(i, port)) {
                        Log.fv(TAG, "Node(%d, %s): sink port %d no input: rv=%d", //
                                host.getID(), host.getName(), i, rv);
                        hasRemaining = false;
                    }
                }
            }
        }
        return hasRemaining;
    }

    /**
     * Polls every output until a full pass yields no sample. Returns whether any consumer tried to
     * read in the last pass, meaning downstream still wants data.
     */
    private boolean doOutput() {
        boolean recycle;
        boolean outputReady;
        do {
            recycle = false;
            outputReady = false;

            for (int i = 0; i < sourcePortList.length; ++i) {
                final SourcePort port = sourcePortList[i];
                port.tried = false;
                int rv = port.link.consumeSample(port);
                if (port.tried) {
                    recycle = true;
                }
                // A positive size means a sample was delivered, so another pass follows because
                // the graph may hold more.
                if (rv > 0) {
                    outputReady |= true;
                } else if (AVERROR_EOF == rv) {
                    doCheckedOutputEndOfStream(i, port);
                }
            }
            Log.fv(TAG, "Node(%d, %s): pull graph output: output=%b request=%b", //
                    host.getID(), host.getName(), outputReady, recycle);
        } while (outputReady);
        return recycle;
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex) throws Throwable {
        // The graph receives this end only when it next requests input here and the producer
        // returns no sample.
        sinkPortList[portIndex].status |= STATUS_BIT_EOS;
        doSinkPortProgress(portIndex);
    }

    @Override
    protected void doSinkPortProgress(int portIndex) throws Throwable {
        // Ignores portIndex. Feeding stops when downstream stops reading, all outputs have ended,
        // there are no inputs, or an input is starved.
        while (doOutput() && (0 == (status & STATUS_BIT_EOS))) {
            if (sinkPortList.length <= 0 || !doInputOnce()) {
                break;
            }
        }
    }

    @Override
    protected void doSourcePortProgress(int portIndex) throws Throwable {
        // Feeds input first, then runs the drain-and-feed loop.
        doInputOnce();
        doSinkPortProgress(0);
    }

    @Override
    protected void doStart() {
        // start from pull/output
        notifySourcePortProgress(0);
    }

    @Override
    protected void doStop() {
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        // Unchecked cast: the producer must deal in MediaSample<ByteBuffer>, and the index must be
        // below the count fixed by configure.
        sinkPortList[index].link = (TypedProducerPort<MediaSample<ByteBuffer>>) port;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        sourcePortList[index].link = (TypedConsumerPort<MediaSample<ByteBuffer>>) port;
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        return sinkPortList[index];
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        return sourcePortList[index];
    }
}
