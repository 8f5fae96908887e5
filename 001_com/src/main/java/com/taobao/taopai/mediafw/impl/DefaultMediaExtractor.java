/*
 * Wraps an Android MediaExtractor as a pipeline source node with one output port per track of the
 * configured media. configure opens the source and builds a fresh port array, adjusting each track
 * format on the way. doStart selects only linked tracks, optionally seeks, then runs a pump loop.
 * In the loop, doSingleSample reads the current sample time, an optional SeekingTimeEditor may
 * redirect, skip or end the stream, and doRead hands the sample's port to the linked consumer,
 * which pulls bytes through readSample. The loop stops when a consumer returns a negative size,
 * and resumes after requestSample reports progress for that port.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.DataLocator;
import com.taobao.tixel.media.MediaPolicySupport;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class DefaultMediaExtractor extends AbstractHandlerNode
{
    private static final String TAG = "DefaultMediaExtractor";

    /**
     * Null before configure and after close; every sampling call in the pump loop goes through it.
     */
    private MediaExtractor instance;

    /**
     * Policy flags, consulted only during configure to decide whether video color descriptions are
     * adjusted.
     */
    private final int mPolicyBitSet;

    private final Tracker mTracker;

    /**
     * Optional; when set it chooses the start position, rewrites timestamps, and can request
     * seeks, skips or an early end on each sample and at end of stream.
     */
    private SeekingTimeEditor timeEditor;

    /**
     * One port per extractor track, indexed like the track; doRead stores the current sample's
     * time and flags here just before the consumer reads it.
     */
    private class SourcePort implements SimplePushPort, TypedReader<MediaSample<java.nio.ByteBuffer>>
    {
        final int index;

        MediaFormat format;
        TypedConsumerPort<MediaSample<java.nio.ByteBuffer>> link;

        /**
         * Presentation time in microseconds of the sample now being handed out, already rewritten
         * by the time editor when one is set.
         */
        long timeUs;
        int flags;

        public SourcePort(int index)
        {
            this.index = index;
        }

        /**
         * @see SimplePushPort#requestSample
         */
        @Override
        public void requestSample()
        {
            // A consumer calls this to signal it can take samples again after refusing one, which
            // restarts the pump loop for this port.
            notifySourcePortProgress(index);
        }

        @Override
        public int readSample(MediaSample<java.nio.ByteBuffer> sample)
        {
            final MediaExtractor extractor = instance;
            final java.nio.ByteBuffer buffer = sample.buffer;

            // The extractor gives no separate decode time, so dts is set equal to pts.
            sample.dts = sample.pts = this.timeUs;
            sample.flags = this.flags;

            // Data is written starting at the buffer's current position; that position is not
            // moved.
            final int offset = buffer.position();
            // XXX this can return an error code like writeSampleData()
            final int size = extractor.readSampleData(buffer, offset);

            // Limit marks the end of valid data, e.g. position 16 and size 1000 give limit 1016;
            // on a zero or negative size the limit is left as it was.
            if (size > 0) {
                ((Buffer) buffer).limit(offset + size);
            }

            Log.fv(TAG, "Node(%d, %s): readSample track=%d %d +%d pts=%d", host.getID(), host.getName(),
                this.index, offset, size, sample.pts);
            return size;
        }
    }

    /* could get reallocated after reconfigure */
    private SourcePort outputList[];

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper)
    {
        this(host, looper, 0, Trackers.TRACKER);
    }

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper, int policy, Tracker tracker)
    {
        super(host, looper);
        mPolicyBitSet = policy;

        mTracker = tracker;
    }

    public void configure(@NonNull String locator) throws IOException
    {
        configure(new DefaultDataLocator(locator));
    }

    public void configure(@NonNull DataLocator locator) throws IOException
    {
        // Only DefaultDataLocator is accepted; any other DataLocator type fails this cast.
        final DefaultDataLocator truncated = (DefaultDataLocator) locator;

        // Releases any extractor from an earlier configure so the node can be reconfigured.
        close();

        final MediaExtractor backend = new MediaExtractor();

        // If opening fails the new extractor is released and the error rethrown, leaving instance
        // null, so onBeforeRealize then refuses to realize.
        try {
            MediaInterop.configure(backend, truncated);
        } catch (IOException e) {
            backend.release();
            throw e;
        }

        this.instance = backend;

        final int trackCount = backend.getTrackCount();

        // Ports are rebuilt per track, so links set before a reconfigure are dropped.
        outputList = new SourcePort[trackCount];

        for (int i = 0; i < trackCount; ++i) {
            outputList[i] = new SourcePort(i);
            outputList[i].format = backend.getTrackFormat(i);

            /* check if the track has rotation matrix set */
            MediaInterop.fixRotation(truncated, outputList[i].format);

            // Only video tracks are adjusted, and a failure is reported to the tracker without
            // aborting configure.
            if (MediaPolicySupport.shouldFixDecoderColorDescription(mPolicyBitSet)) {
                final MediaFormat format = outputList[i].format;
                final String mime = MediaFormatSupport.getMediaType(format, "");
                if (MediaFormatSupport.isVideo(mime)) {
                    try {
                        MediaFormatSupport.fixColorDescription(format);
                    } catch (Exception e) {
                        mTracker.sendError(e);
                    }
                }
            }
        }
    }

    @Override
    public void close()
    {
        if (null != this.instance) {
            this.instance.release();
            this.instance = null;
        }
    }

    @Override
    public SimplePushPort getSourcePort(int index)
    {
        final SourcePort[] ports = this.outputList;
        // Returns null before configure or for an index past the last track.
        return (ports == null || ports.length <= index) ? null : ports[index];
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port)
    {
        // Requires configure to have run, since the port array is indexed directly.
        this.outputList[index].link = (TypedConsumerPort<MediaSample<java.nio.ByteBuffer>>) port;
    }

    public MediaFormat getOutputFormat(int track)
    {
        return this.outputList[track].format;
    }

    /**
     *
     * @param time in millis
     */
    @Override
    protected int onCommandSeek(int time, int mode)
    {
        // Converts the command's milliseconds to extractor microseconds, e.g. 1500 becomes
        // 1500000; mode is passed straight through as the extractor seek mode.
        final long seekTime = TimeUnit.MILLISECONDS.toMicros(time);
        instance.seekTo(seekTime, mode);
        return 0;
    }

    @Override
    protected int onBeforeRealize() throws Throwable
    {
        // Realizing fails with -1 until configure has succeeded.
        if (null == instance) {
            return -1;
        }

        return 0;
    }

    @Override
    protected void doStart() throws Throwable
    {
        // Unselecting unlinked tracks keeps the extractor from returning samples that no consumer
        // would take.
        for (final SourcePort port : this.outputList) {
            if (null == port.link) {
                instance.unselectTrack(port.index);
            } else {
                instance.selectTrack(port.index);
                Log.fi(TAG, "Node(%d, %s): selectTrack %d", host.getID(), host.getName(), port.index);
            }
        }

        // Starts from the editor's seek time at the preceding sync sample, so decoding begins on a
        // keyframe.
        final SeekingTimeEditor editor = this.timeEditor;
        if (null != editor) {
            instance.seekTo(editor.getSeekTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        // The argument is unused because one loop serves every track.
        doSourcePortProgress(0);
    }

    @Override
    protected void doSourcePortProgress(int portIndex) throws Throwable
    {
        // Keeps handing out samples until doSingleSample reports that a consumer refused one or
        // the stream has ended.
        while (doSingleSample()) {
        }
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex) throws Throwable
    {
        // An end of stream arriving at this node is passed on to every linked output port.
        notifyEndOfStream();
    }

    @Override
    protected void doStop() throws Throwable
    {
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor)
    {
        this.timeEditor = timeEditor;
    }

    private void notifyEndOfStream()
    {
        for (final SourcePort port : this.outputList) {
            if (null != port.link) {
                host.notifySourcePortEndOfStream(port.index);
            }
        }
    }

    private boolean doSingleSample()
    {
        // A negative sample time means the extractor has no more samples; the loop continues only
        // if doEndOfStream seeked instead of ending.
        final long pts = instance.getSampleTime();
        Log.fv(TAG, "Node(%d, %s): sample timestamp=%d", host.getID(), host.getName(), pts);
        if (pts < 0) {
            return false == doEndOfStream();
        }
        final int flags = instance.getSampleFlags();
        final int size;
        {
            final SeekingTimeEditor editor = this.timeEditor;
            if (null != editor) {
                // Signal 1 seeks to the editor's seek time, 2 drops this sample, 3 ends the
                // stream, and any other value reads the sample under the editor's composition
                // time.
                final int signal = editor.feedSample(pts, flags);
                switch (signal) {
                    case 1:
                        instance.seekTo(editor.getSeekTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        // Size 0 keeps the pump loop running after a seek or skip without
                        // delivering a sample.
                        size = 0;
                        break;
                    case 2:
                        instance.advance();
                        size = 0;
                        break;
                    case 3:
                        // Size -1 stops the loop after end of stream has been handled.
                        doEndOfStream();
                        size = -1;
                        break;
                    default:
                        size = doRead(editor.getCompositionTime(pts), flags);
                        break;
                }
            } else {
                size = doRead(pts, flags);
            }
        }

        return size >= 0;
    }

    private boolean doEndOfStream()
    {
        boolean notify = true;

        if (null != this.timeEditor) {
            // duration of the last linked track
            {
                // Ports are scanned in track order, so the duration comes from the highest-indexed
                // linked track, e.g. linked tracks 0 and 1 use track 1's duration; Long.MIN_VALUE
                // stays when no track is linked.
                long duration = Long.MIN_VALUE;
                for (final SourcePort port : outputList) {
                    if (port.link != null) {
                        duration = MediaFormatSupport.getDuration(port.format, Long.MIN_VALUE);
                    }
                }

                final int result = this.timeEditor.feedEndOfStream(duration);

                // Result 1 makes the editor continue from its seek time instead of ending, so
                // downstream is not notified.
                if (1 == result) {
                    final long seekTime = this.timeEditor.getSeekTime();
                    instance.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    notify = false;
                }
            }
        }

        if (notify) {
            notifyEndOfStream();
        }

        // True means end of stream was sent and the pump loop must stop.
        return notify;
    }

    private int doRead(long pts, int flags)
    {
        // Samples come interleaved across selected tracks, so the port is chosen from the current
        // sample's track.
        final int track = instance.getSampleTrackIndex();
        final SourcePort port = this.outputList[track];
        port.flags = flags;
        port.timeUs = pts;

        final TypedConsumerPort<MediaSample<java.nio.ByteBuffer>> link = port.link;
        final int size;

        // The consumer receives the port as a reader and returns the size it read, or a negative
        // value when it cannot take the sample now.
        if (link != null) {
            size = link.consumeSample(port);
        } else {
            // Reached only if an unlinked track yields a sample; -1 stops the loop.
            size = -1;

            Log.fw(TAG, "sample track=%d ignored", track);
        }

        // The extractor advances only after a successful read, so a refused sample stays current
        // and is offered again when the loop resumes.
        if (0 <= size) {
            instance.advance();
        }

        return size;
    }
}
