/*
 * Plays decoded audio samples through an Android AudioTrack, pulling them from a single upstream
 * producer link. Setters store the format, rate and initial play state before realization.
 * doRealize builds the track from the format, and doStart starts or pauses it according to the
 * stored state. When upstream signals a sample, onSampleAvailable schedules doInput, which drains
 * the link by calling produceSample with this node as the writer. writeSample is therefore reached
 * from inside that call; it pushes each buffer into the track and reports progress to the host.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class AudioTrackNode
    extends AbstractHandlerNode
    implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>>
{
    private static final String TAG = "AudioTrackNode";

    private MediaFormat audioFormat;
    private AudioTrack audioTrack;

    private byte[] audioBuffer;

    /**
     * Gates doInput. It is set from playbackState on start and changed by the set-playback-state
     * command.
     */
    private boolean playing;

    /**
     * Initial state applied at start: 1 plays, and any other value leaves the track paused.
     */
    private int playbackState;
    private float playbackRate;

    private TypedProducerPort<MediaSample<ByteBuffer>> consumerLink;

    public AudioTrackNode(MediaNodeHost host, Looper mainLooper)
    {
        super(host, mainLooper);
        this.playbackRate = 1;
        this.playbackState = 0;
    }

    @RequiresApi(21)
    private int writeSample21(ByteBuffer buffer)
    {
        // Blocking write that returns only after the whole remaining range is queued to the track,
        // or with a negative error code. The returned count feeds the drain loop in doInput.
        return this.audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
    }

    private int writeSample3(ByteBuffer buffer)
    {
        // Copy path for older platforms. The scratch array only grows, so a 4096-byte chunk
        // followed by a 2048-byte chunk reuses the same 4096-byte array. Reading advances the
        // buffer's position to its limit.
        int chunkSize = buffer.remaining();
        if (null == this.audioBuffer || this.audioBuffer.length < chunkSize ) {
            this.audioBuffer = new byte[chunkSize];
        }

        buffer.get(this.audioBuffer, 0, chunkSize);

        return this.audioTrack.write(this.audioBuffer, 0, chunkSize);
    }

    @Override
    protected void doInput(int arg0, int arg1, Object arg2)
    {
        if ( null == this.audioTrack ) {
            return;
        }

        if ( ! this.playing ) {
            return;
        }

        // Keeps pulling while each write reports a positive result. It stops once the link reports
        // an empty queue or end of stream, or the track returns zero or an error.
        while ( 0 < this.consumerLink.produceSample(this) ) {
        }
    }

    @Override
    protected void doRealize()
    {
        int sampleRate = MediaFormatSupport.getAudioSampleRate(this.audioFormat);
        int channelMask = MediaFormatSupport.getAudioChannelMask(this.audioFormat);
        int fmt = MediaFormatSupport.getAudioSampleEncoding(this.audioFormat);
        int channelCount = MediaFormatSupport.getAudioChannelCount(this.audioFormat);

        // Formats without an explicit channel mask fall back to a mask derived from the channel
        // count.
        if ( AudioFormat.CHANNEL_INVALID == channelMask ) {
            channelMask = MediaFormatSupport.getOutChannelMaskByCount(channelCount);
        }

        // The smallest streaming buffer the platform allows for this rate, mask and encoding.
        final int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate, channelMask, fmt);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, fmt, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        // Applies any rate that setPlaybackRate stored before the track existed.
        this.onCommandSetPlaybackRate(this.playbackRate);
    }

    @Override
    protected void doStart()
    {
        // The track is always started and then paused if not playing, so the set-playback-state
        // command can later resume it with play() rather than restart it.
        this.audioTrack.play();

        this.playing = (1 == this.playbackState);

        if ( this.playing ) {
            // Drains whatever is already queued upstream at once instead of waiting for the next
            // availability signal.
            this.doInput(0, 0, 0);
        } else {
            this.audioTrack.pause();
        }
    }

    @Override
    protected void doStop()
    {
        this.audioTrack.stop();
    }

    @Override
    protected void doUnrealize()
    {
        if ( null != this.audioTrack ) {
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    @Override
    protected int onBeforeStart()
    {
        if ( null == this.audioFormat ) {
            Log.fw(TAG, "Node(%d, %s): missing audio format", host.getID(), host.getName());
            return -1;
        }

        if ( null == this.consumerLink ) {
            return -1;
        }

        return 0;
    }

    @Override
    protected int onCommandSetPlaybackRate(float rate)
    {
        if ( null != this.audioTrack) {
            // Speed is changed by scaling the output sample rate, so a 44100 Hz stream at rate 1.5
            // plays at 66150 Hz. Failures are only logged, and the command still returns 0.
            int sampleRate = (int) ( MediaFormatSupport.getAudioSampleRate(this.audioFormat) * rate );
            int rv = this.audioTrack.setPlaybackRate(sampleRate);

            if ( AudioTrack.SUCCESS != rv ) {
                Log.fe(TAG, "Node(%d, %s): setPlaybackRate: rate=%.3f rv=%d", host.getID(), host.getName(), rate, rv);
            }
        }

        return 0;
    }

    @Override
    protected int onCommandSetPlaybackState(int newState)
    {
        // Only 0 (pause) and 1 (play) are accepted; any other value returns -4 and changes
        // nothing.
        switch ( newState ) {
        case 0:
            this.playing = false;
            break;
        case 1:
            this.playing = true;
            break;
        default:
            return -4;
        }

        if ( null != this.audioTrack ) {
            if ( this.playing ) {
                this.audioTrack.play();
                // Resuming also schedules input, so samples queued while paused start flowing.
                this.sendOrDispatchInput(0, 0, null);
            } else {
                this.audioTrack.pause();
            }
        }

        return 0;
    }

    @Override
    public void onSampleAvailable(ProducerPort port)
    {
        this.sendOrDispatchInput(0, 0, null);
    }

    public void setAudioFormat(MediaFormat audioFormat)
    {
        this.audioFormat = audioFormat;
    }

    public void setPlaybackRate(float rate)
    {
        this.playbackRate = rate;
    }

    public void setPlaybackState(int state)
    {
        this.playbackState = state;
    }

    @Override
    public void setSinkPortLink(int portIndex, ProducerPort producerPort)
    {
        // Only port 0 exists; any other index throws before anything is stored.
        switch ( portIndex ) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        this.consumerLink = (TypedProducerPort<MediaSample<ByteBuffer>>) producerPort;
    }

    @Override
    public int writeSample(MediaSample<ByteBuffer> sample)
    {
        // Progress is reported in seconds from the microsecond pts, so pts 1500000 becomes 1.5. It
        // is sent before the write and advances even if the write fails.
        float timestamp = (float) sample.pts / 1000000;

        this.host.sendProgress(timestamp);

        if ( 21 <= Build.VERSION.SDK_INT) {
            return this.writeSample21(sample.buffer);
        }

        return this.writeSample3(sample.buffer);
    }

    @Override
    public SimplePullPort getSinkPort(int index)
    {
        switch ( index ) {
        case 0:
            return this;
        default:
            return null;
        }
    }

}
