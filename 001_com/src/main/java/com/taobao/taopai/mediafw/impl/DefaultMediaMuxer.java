/*
 * A pipeline sink node that writes incoming samples to a muxer created for a locator. Callers
 * register one input port per stream format with addInPort, then link each to a producer; doStart
 * adds one muxer track per port in that order and starts the muxer. On each progress event the
 * node pulls samples from producers, which call back into writeSample and doWrite. Real-time mode
 * drains every unfinished port, while paced mode always pulls from the port whose last written dts
 * is lowest, interleaving the tracks. When all ports have reached end of stream the host is
 * notified for the whole node.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DefaultMediaMuxer extends AbstractHandlerNode
{
    private static final String TAG = "DefaultMediaMuxer";

    /**
     * Input port bound to one muxer track; id holds the muxer track index assigned in doStart, not
     * this port's position in inputs.
     */
    private class InPort implements SimplePullPort, TypedWriter<MediaSample<java.nio.ByteBuffer>>
    {
        int id;
        MediaFormat format;
        TypedProducerPort<MediaSample<java.nio.ByteBuffer>> link;

        /*
         * For interleaving consideration, track the timestamp to find the lagged
         * track.
         */
        long timestamp = Long.MIN_VALUE;
        /**
         * Set once the linked producer signals end of stream; finished ports are skipped by both
         * write loops.
         */
        boolean endOfStream;

        /**
         * Triggers a progress pass so samples already waiting at the producer get pulled.
         */
        public void doStart()
        {
            /* Attempt to produce sample immediately, if the link already exists. */
            onSampleAvailable(link);
        }

        @Override
        public void onSampleAvailable(ProducerPort port)
        {
            notifySinkPortProgress(id);
        }

        @Override
        public int writeSample(MediaSample<java.nio.ByteBuffer> sample)
        {
            return doWrite(this, sample);
        }
    }

    private final MediaMuxer muxer;

    /**
     * Compared with muxer track ids in doWrite; -1 means no track drives progress reports.
     */
    private int primaryTrack = -1;

    private MediaMuxerTracker mMediaMuxerTracker;

    /**
     * Chooses between draining every port (true) and timestamp-ordered interleaving (false) on
     * each progress pass.
     */
    private boolean realTime;

    private final ArrayList<InPort> inputs = new ArrayList<>();

    public DefaultMediaMuxer(@NonNull MediaNodeHost host, @NonNull Looper looper, @NonNull String locator) throws IOException
    {
        this(host, looper, locator, Trackers.TRACKER, 0);
    }

    public DefaultMediaMuxer(@NonNull MediaNodeHost host, @NonNull Looper looper, @NonNull String locator, @NonNull Tracker tracker, int policy) throws IOException
    {
        this(host, looper, new DefaultDataLocator(locator), tracker, policy);
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, DefaultDataLocator locator) throws IOException
    {
        this(host, looper, locator, Trackers.TRACKER, 0);
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, DefaultDataLocator locator, Tracker tracker, int policy) throws IOException
    {
        super(host, looper);

        this.muxer = MediaInterop.createMediaMuxer(locator, tracker, policy);
    }

    public void setRealTime(boolean realTime)
    {
        this.realTime = realTime;
    }

    /**
     * Returns the sink port index; ports must be added before doStart, which is when they become
     * muxer tracks.
     */
    public int addInPort(MediaFormat format)
    {
        final int index = inputs.size();

        final InPort port = new InPort();
        port.format = format;

        inputs.add(port);

        return index;
    }

    @Override
    public void close() throws IOException
    {
        muxer.close();
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port)
    {
        // Unchecked cast; the producer must produce ByteBuffer samples.
        inputs.get(index).link = (TypedProducerPort<MediaSample<java.nio.ByteBuffer>>) port;
    }

    @Override
    public SimplePullPort getSinkPort(int index)
    {
        return inputs.get(index);
    }

    @Override
    protected void doStart() throws Throwable
    {
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStart();
        }

        for (final InPort port : inputs) {
            // Track ids are assigned in input order and stored on the port so doWrite can address
            // the right track.
            final int id = muxer.addTrack(port.format);
            final String mime = port.format.getString(MediaFormat.KEY_MIME);
            port.id = id;
            Log.fi(TAG, "Node(%d, %s), addTrack: %d mime=%s", host.getID(), host.getName(), id, mime);
            port.doStart();
        }
        // The muxer starts only after every track has been added.
        muxer.start();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex)
    {
        // An out-of-range index is ignored for marking, but a progress pass still runs so the
        // write loops can notice finished ports.
        if (portIndex >= 0 && portIndex < inputs.size()) {
            final InPort port = inputs.get(portIndex);
            port.endOfStream = true;
        }

        notifySinkPortProgress(portIndex);
    }

    @Override
    protected void doSinkPortProgress(int portIndex) throws Throwable
    {
        // The port index is ignored; both modes scan every input.
        if (realTime) {
            doWriteRealTime();
        } else {
            doWritePaced();
        }
    }

    /**
     * Used in real-time mode.
     */
    private void doWriteRealTime()
    {
        // Counts samples written this pass; zero means nothing was available, which is the only
        // time end of stream is checked.
        int count = 0;

        for (final InPort port : inputs) {
            if (port.endOfStream) {
                continue;
            }

            final TypedProducerPort<MediaSample<java.nio.ByteBuffer>> link = port.link;

            // Pulls from this port until its producer returns a negative code, meaning no sample
            // is ready.
            while (true) {
                int rc = link.produceSample(port);
                if (rc >= 0) {
                    ++count;
                } else {
                    break;
                }
            }
        }

        if (0 == count) {
            notifyEndOfStreamIfNecessary();
        }
    }

    private InPort findPortToRead()
    {
        // Picks the unfinished port with the smallest last dts, e.g. 40000 against 33000 selects
        // the second; all start at Long.MIN_VALUE, and the strict comparison makes the earlier
        // port win ties.
        InPort port = null;
        long minTimestamp = Long.MAX_VALUE;

        for (final InPort p2 : inputs) {
            if (p2.endOfStream) {
                continue;
            }
            final long t2 = p2.timestamp;
            if (t2 < minTimestamp) {
                minTimestamp = t2;
                port = p2;
            }
        }

        return port;
    }

    private void doWritePaced()
    {
        while (true) {
            final InPort port = findPortToRead();
            // No unfinished port remains, so end of stream may be due.
            if (null == port) {
                notifyEndOfStreamIfNecessary();
                return;
            }
            // Stops on the lagging port instead of moving to another one, which keeps track
            // timestamps interleaved.
            int rc = port.link.produceSample(port);
            if (rc < 0) {
                // not available yet. stop
                break;
            }
        }
    }

    @Override
    protected void doStop() throws Throwable
    {
        muxer.stop();
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStop();
        }
    }

    /**
     * Returns false while any port is unfinished; with no inputs it notifies at once.
     */
    private boolean notifyEndOfStreamIfNecessary()
    {
        for (final InPort port : inputs) {
            if (!port.endOfStream) {
                return false;
            }
        }

        // Index -1 reports end of stream for the node as a whole, not for one port.
        host.notifySourcePortEndOfStream(-1);
        return true;
    }

    private int doWrite(InPort inPort, final MediaSample<java.nio.ByteBuffer> sample)
    {
        if (this.mMediaMuxerTracker != null) {
            this.mMediaMuxerTracker.onWriteMediaSimple(inPort.format);
        }

        final int id = inPort.id;
        final java.nio.ByteBuffer buffer = sample.buffer;
        // Writes the buffer from position to limit; the buffer's position is not changed.
        final int offset = buffer.position();
        final int size = buffer.remaining();
        final int flags = sample.flags;
        final long pts = sample.pts;
        final long dts = sample.dts;

        // Recorded before writing so findPortToRead sees this track's progress even if the write
        // fails.
        inPort.timestamp = dts;

        Log.fv(TAG, "Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d", host.getID(), host.getName(), id,
            pts, dts, size);
        // A write failure is logged and reported to the host with code 1025 instead of being
        // thrown back to the producer.
        try {
            muxer.writeSampleData(id, buffer, offset, size, pts, dts, flags);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): failed to write sample", host.getID(), host.getName());
            host.sendError(e, 1025);
        }

        Log.fv(TAG, "Node(%d, %s): writeSampleData-", host.getID(), host.getName());

        // Progress is in seconds, e.g. dts 2500000 microseconds reports 2.5.
        if (primaryTrack == id) {
            host.sendProgress(dts / 1e6f);
        }

        // Always 0, so the producer treats every sample as accepted, including one whose write
        // failed.
        return 0;
    }

    public void setMediaMuxerTracker(MediaMuxerTracker tracker)
    {
        this.mMediaMuxerTracker = tracker;
    }

    /**
     * Takes a muxer track id as assigned in doStart, not an input index.
     */
    public void setPrimaryTrack(int id)
    {
        this.primaryTrack = id;
    }
}
