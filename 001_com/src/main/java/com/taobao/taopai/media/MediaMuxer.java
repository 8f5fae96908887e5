/*
 * Writes encoded or raw media samples into a container through a native muxer reached over JNI.
 * The constructor obtains a native handle on top of an IOContext. addTrack turns each MediaFormat
 * into a codec id, a track kind and concatenated codec-specific data for the native side, then
 * start, writeSampleData and stop drive the output. nPtr is the shared state: every native call
 * takes it, 0 means not created or already closed, and the public calls throw
 * IllegalStateException once it is 0. close releases the IOContext and the native muxer, and
 * finalize either closes a leaked muxer or reports it through the Tracker, depending on the policy
 * bits.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable
{
    /**
     * Handle of the native muxer; 0 before a successful init and after close.
     */
    private long nPtr;

    private final IOContext ioContext;

    private final int policyBitSet;

    private final Tracker tracker;

    public MediaMuxer(String filename, Tracker tracker, int policyBitSet) throws IOException {
        // The filename opens the IOContext and is also passed as the format name, with no url or
        // tag.
        this(
                new IOContext(filename, true, tracker, policyBitSet),
                null,
                filename,
                null,
                tracker,
                policyBitSet);
    }

    public MediaMuxer(@NonNull IOContext ioContext, @Nullable String url, @Nullable String formatName, @Nullable String tag, @NonNull Tracker tracker, int policyBitSet) throws IOException {
        this.ioContext = ioContext;

        this.policyBitSet = policyBitSet;

        // The native muxer is built on the handle from ioContext.acquire(this). If that fails the
        // IOContext is closed here, because close() returns early while nPtr is 0.
        nPtr = nInitialize(ioContext.acquire(this), url, formatName, tag);
        if (0 == nPtr) {

            ioContext.close();
            throw new IOException("unable to create native muxer with AVIOContext: " + url + " " + formatName + " " + tag);
        }

        this.tracker = tracker;
    }

    public int addTrack(MediaFormat mediaFormat) {

        jniGuard();

        String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);

        switch (mimeType) {

            // Raw PCM needs no codec-specific data and goes to a separate native call that takes
            // the sample rate, the channel count and the converted sample format.
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return addUncodedAudioTrack(mediaFormat);

            default: {

                // Local labels for the two track kinds; the switch below either sets type or
                // throws, so the AssertionError branch is never reached.
                final int audioTrack = 0;
                final int videoTrack = 1;

                int codecID;
                int type;

                ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
                // Sizes come from remaining(), so only the bytes between each buffer's position
                // and limit are counted and copied; an absent buffer counts as 0.
                int csd0Size = null != csd0 ? csd0.remaining() : 0;

                ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
                int csd1Size = null != csd1 ? csd1.remaining() : 0;

                ByteBuffer csd2 = mediaFormat.getByteBuffer("csd-2");
                int csd2Size = null != csd2 ? csd2.remaining() : 0;

                // codec ids as understood by the native muxer
                switch (mimeType) {

                    case MediaFormat.MIMETYPE_VIDEO_AVC: {

                        type = videoTrack;
                        codecID = 28;

                        // AVC requires both csd-0 and csd-1, HEVC and AAC require csd-0, and MPEG
                        // audio accepts none.
                        if (null == csd0 || null == csd1) {

                            throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
                        }
                    }
                    break;

                    case MediaFormat.MIMETYPE_VIDEO_HEVC: {

                        type = videoTrack;
                        codecID = 174;

                        if (null == csd0) {

                            throw new IllegalArgumentException("hevc: missing csd-0");
                        }
                    }
                    break;

                    case MediaFormat.MIMETYPE_AUDIO_MPEG: {

                        type = audioTrack;
                        codecID = 86017;
                    }
                    break;

                    case MediaFormat.MIMETYPE_AUDIO_AAC: {

                        type = audioTrack;
                        codecID = 86018;

                        if (null == csd0) {

                            throw new IllegalArgumentException("aac: missing csd-0");
                        }
                    }
                    break;

                    default: {

                        throw new IllegalArgumentException("unsupported mime: " + mimeType);
                    }
                }

                // concatenate csd-0, csd-1 and csd-2 into one direct buffer
                ByteBuffer csd = ByteBuffer.allocateDirect(csd0Size + csd1Size + csd2Size);

                // Parts are copied in order with no separators: a 25-byte csd-0 and an 8-byte
                // csd-1 give a 33-byte buffer with csd-1 at offset 25, and the sizes passed along
                // mark these boundaries. Each put advances the position of both this buffer and
                // the source buffer.
                if (null != csd0) {

                    csd.put(csd0);
                }

                if (null != csd1) {

                    csd.put(csd1);
                }

                if (null != csd2) {

                    csd.put(csd2);
                }

                switch (type) {

                    case audioTrack: {

                        return addAudioTrack(
                                codecID,
                                mediaFormat,
                                csd,
                                csd0Size,
                                csd1Size,
                                csd2Size);
                    }

                    case videoTrack: {

                        return addVideoTrack(
                                codecID,
                                mediaFormat,
                                csd,
                                csd0Size,
                                csd1Size,
                                csd2Size);
                    }

                    default: {

                        throw new AssertionError("BUG");
                    }
                }
            }
        }
    }

    private int addAudioTrack(int codecID, MediaFormat mediaFormat, ByteBuffer arg, int csd0Size, int csd1Size, int csd2Size) {
        // Sample rate and channel count are read without defaults, so a coded audio format lacking
        // either fails here.
        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        return nAddAudioTrack(nPtr, codecID, sampleRate, channels, arg, csd0Size, csd1Size, csd2Size);
    }

    private int addUncodedAudioTrack(MediaFormat mediaFormat) {

        int sampleRate = com.taobao.tixel.android.media.MediaFormatSupport.getAudioSampleRate(mediaFormat);
        int channels = com.taobao.tixel.android.media.MediaFormatSupport.getAudioChannelCount(mediaFormat);
        int sampleFormat = AVSupport.fromAndroidSampleFormat(com.taobao.tixel.android.media.MediaFormatSupport.getAudioSampleEncoding(mediaFormat));

        return nAddUncodedAudioTrack(nPtr, sampleRate, channels, sampleFormat);
    }

    private int addVideoTrack(int codecID, MediaFormat mediaFormat, ByteBuffer arg, int csd0Size, int csd1Size, int csd2Size) {
        // The track is declared with the sizes returned by getDisplayWidth and getDisplayHeight of
        // the tixel MediaFormatSupport.
        int width = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayWidth(mediaFormat);
        int height = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayHeight(mediaFormat);

        int result = nAddVideoTrack(nPtr, codecID, width, height, arg, csd0Size, csd1Size);
        if (result >= 0) {

            int orientationDegrees = com.taobao.tixel.android.media.MediaFormatSupport.getRotation(mediaFormat, 0);

            int cropLeft = com.taobao.tixel.android.media.MediaFormatSupport.getCropLeft(mediaFormat, 0);
            int cropTop = com.taobao.tixel.android.media.MediaFormatSupport.getCropTop(mediaFormat, 0);
            int cropRight = com.taobao.tixel.android.media.MediaFormatSupport.getCropRight(mediaFormat, 0);
            int cropBottom = com.taobao.tixel.android.media.MediaFormatSupport.getCropBottom(mediaFormat, 0);

            // The display matrix is set only when crop-right and crop-bottom are both positive;
            // absent keys read as 0 and skip it. A negative result from nAddVideoTrack skips this
            // block and is returned as the track index.
            if (cropRight > 0 && cropBottom > 0) {

                nSetVideoDisplayMatrix(nPtr, result, cropLeft, cropTop, cropRight, cropBottom, orientationDegrees);
            }
        }

        return result;
    }

    private static native int nAddAudioTrack(long ptr, int codecID, int sampleRate, int channels, ByteBuffer arg, int csd0Size, int csd1Size, int csd2Size);

    private static native int nAddUncodedAudioTrack(long ptr, int sampleRate, int channels, int sampleFormat);

    private static native int nAddVideoTrack(long ptr, int codecID, int width, int height, ByteBuffer arg, int csd0Size, int csd1Size);

    private static native int nSetVideoDisplayMatrix(long ptr, int index, int cropLeft, int cropTop, int cropRight, int cropBottom, int orientationDegrees);

    private static native void nClose(long ptr);

    private static native int nWriteSampleData(long ptr, int track, ByteBuffer data, int offset, int size, long pts, long dts, int flags);

    private static native int nStart(long ptr);

    private static native int nStop(long ptr);

    private static native long nInitialize(long ioPtr, String url, String formatName, String tag);

    /**
     * Used by addTrack; start, stop and writeSampleData repeat the same check inline.
     */
    private void jniGuard() {

        if (0 == nPtr) {

            throw new IllegalStateException();
        }
    }

    @Override
    public void close() {

        // Returns at once when already closed, so close can run more than once, including again
        // from finalize.
        if (0 == nPtr) {

            return;
        }

        ioContext.close();

        nClose(nPtr);

        // With the handle zeroed, later calls to addTrack, start, stop and writeSampleData throw
        // IllegalStateException.
        nPtr = 0;
    }

    @Override
    protected void finalize() {
        // with the top policy bit set, a leaked muxer is reported instead of closed
        if ((policyBitSet & 0x80000000) != 0) {
            if (0 != nPtr) {
                tracker.sendError(new RuntimeException("LEAK " + this));
            }
        }
        else {
            close();
        }
    }

    public void start() throws IOException {

        if (0 == nPtr) {

            throw new IllegalStateException();
        }

        // A negative native result becomes a PlatformIOException that carries the code; stop and
        // writeSampleData follow the same rule.
        int result = nStart(nPtr);
        if (result < 0) {

            throw new PlatformIOException("failed to start: " + result, result);
        }
    }

    public void stop() throws IOException {

        if (0 == nPtr) {

            throw new IllegalStateException();
        }

        int result = nStop(nPtr);
        if (result < 0) {

            throw new PlatformIOException("failed to stop: " + result, result);
        }
    }

    /**
     * presentation timestamp, decode timestamp in microseconds.
     */
    public void writeSampleData(int index, @NonNull ByteBuffer data, int offset, int size, long ptPresentation, long dtDecoding, int flags) throws IOException, IllegalStateException {

        if (0 == nPtr) {

            throw new IllegalStateException();
        }

        int result = nWriteSampleData(nPtr, index, data, offset, size, ptPresentation, dtDecoding, flags);
        if (result < 0) {

            throw new PlatformIOException("failed to write: " + result, result);
        }
    }

    public void writeSampleData(int index, @NonNull ByteBuffer data, @NonNull MediaCodec.BufferInfo sampleInfo) throws IOException {

        // Only the key-frame bit is kept and reduced to 1 or 0: flags 5 (key frame plus end of
        // stream) give 1, and flags 2 (codec config) give 0.
        int flags = sampleInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;
        flags = flags > 0 ? 1 : 0;

        // The presentation time is passed as both pts and dts, so no separate decode time reaches
        // the muxer.
        long pt = sampleInfo.presentationTimeUs;

        writeSampleData(index, data, sampleInfo.offset, sampleInfo.size, pt, pt, flags);
    }
}
