/*
 * Drives the microphone with an AudioRecord that exists only while the device is realized,
 * permission is granted and a format is configured. startRecord and stopRecord create and release
 * it as those conditions change, and configure rebuilds it with new settings. Reading is a task
 * that reposts itself on the handler: startReceiving posts it, each run lets the receiver fill one
 * buffer from the record and reposts 10 ms later, and stopReceiving removes it. The receiver is
 * swapped on the handler's thread, so swaps are ordered with the reads. onConfigured and
 * onConfigureFailed report each start.
 */
package com.taobao.taopai.media.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.impl.audio.IAudioCaptureAction;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The microphone through {@link AudioRecord}: 16-bit PCM at the configured rate and channel
 * count. It records while realized with the permission granted, and the handler's thread hands
 * what it reads to the receiver.
 */
public class DefaultAudioCaptureDevice implements IAudioCaptureAction {

    /**
     * Delay between reads. At 44100 Hz mono 16-bit, 10 ms is 441 frames or 882 bytes, far below
     * the record buffer of at least 8192 bytes.
     */
    private static final int READ_INTERVAL_MILLIS = 10;

    private final Handler handler;

    private MediaFormat activeFormat;
    private int sampleRate;

    private boolean permissionGranted;
    private boolean realized;

    private AudioRecord audioRecord;

    private TypedConsumerPort<ByteBuffer> receiver;

    private BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured;
    private TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed;

    /**
     * A single Runnable instance, so that removeCallbacks can find and cancel both the first post
     * and every repost.
     */
    private final Runnable readTask = this::doRead;

    public DefaultAudioCaptureDevice(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void configure(int sampleRate, @NonNull MediaFormat format) {
        this.sampleRate = sampleRate;
        this.activeFormat = format;
        // A running record keeps its old rate and channels, so it is rebuilt. When not realized,
        // the new format waits for realize.
        if (realized) {
            stopRecord();
            startRecord();
        }
    }

    @Override
    public boolean isConfigured() {
        return activeFormat != null;
    }

    @Nullable
    @Override
    public MediaFormat getActiveFormat() {
        return activeFormat;
    }

    @Override
    public void setOnConfigured(@Nullable BiConsumer<AudioCaptureDevice, MediaFormat> callback) {
        this.onConfigured = callback;
    }

    @Override
    public void setOnConfigureFailed(@Nullable TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> callback) {
        this.onConfigureFailed = callback;
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
        // A late grant starts recording if realize already ran, and the null check prevents a
        // second record. Revoking the permission does not stop a running record.
        if (realized && granted && audioRecord == null) {
            startRecord();
        }
    }

    /** Whether the microphone may be used: the permission was granted. */
    @Override
    public boolean isEnableInput() {
        return permissionGranted;
    }

    @Override
    public void realize() {
        realized = true;
        if (permissionGranted) {
            startRecord();
        }
    }

    @Override
    public void unrealize() {
        realized = false;
        stopRecord();
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        return this;
    }

    @Override
    public void startReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        setReceiver(receiver);
        handler.post(readTask);
    }

    @Override
    public Future<Void> stopReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        // Removing the task first stops new reads; the receiver is then cleared on the handler's
        // thread.
        handler.removeCallbacks(readTask);
        return setReceiver(null);
    }

    @Override
    public void close() {
        unrealize();
        // unrealize leaves the read loop alone, so the loop is removed here as well.
        handler.removeCallbacks(readTask);
    }

    private void startRecord() {
        MediaFormat format = activeFormat;
        // With no format, or with recording already running, the call does nothing, so repeated
        // starts do not add records.
        if (format == null || audioRecord != null) {
            return;
        }
        // Any channel count other than 2 falls to mono below.
        int channelCount = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
        // A positive rate given to configure takes precedence over the format's sample rate.
        int rate = sampleRate > 0 ? sampleRate : format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        try {
            int minSize = AudioRecord.getMinBufferSize(rate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is twice the larger of the platform minimum and 4096 bytes; for example,
            // a minimum of 3528 gives 8192 bytes.
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2);
            // A record that failed to initialize is released here, and the thrown error reaches
            // onConfigureFailed through the catch.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("audio record not initialized");
            }
            record.startRecording();
            // Assigned only after startRecording succeeds, so a failed start leaves audioRecord
            // null and a later call can try again.
            audioRecord = record;
            if (onConfigured != null) {
                onConfigured.accept(this, format);
            }
        } catch (Throwable e) {
            if (onConfigureFailed != null) {
                onConfigureFailed.accept(this, format, e);
            }
        }
    }

    private void stopRecord() {
        AudioRecord record = audioRecord;
        // Cleared before stopping, so later reads and starts see no record even while this one is
        // being torn down.
        audioRecord = null;
        if (record != null) {
            try {
                // stop throws IllegalStateException on a record that never started; it is ignored
                // so that release still runs.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    /** Hands what the microphone has to the receiver, then reads again a little later. */
    private void doRead() {
        // Both fields are read once into locals, so one run uses a single record throughout.
        final TypedConsumerPort<ByteBuffer> r = receiver;
        final AudioRecord record = audioRecord;
        // With no receiver the loop ends without reposting, and only startReceiving posts it
        // again.
        if (r == null) {
            return;
        }
        if (record != null) {
            // The receiver supplies the buffer; the value returned is the byte count read or a
            // negative AudioRecord error code.
            r.consumeSample(buffer -> {
                ((Buffer) buffer).clear();
                int n = record.read(buffer, buffer.capacity());
                // A positive count bounds the buffer to those bytes. A zero or negative result
                // leaves the buffer cleared and is passed back unchanged.
                if (n > 0) {
                    ((Buffer) buffer).position(0);
                    ((Buffer) buffer).limit(n);
                }
                return n;
            });
        }
        // Reposts even when there is no record, so reading resumes once recording starts without
        // another startReceiving.
        handler.postDelayed(readTask, READ_INTERVAL_MILLIS);
    }

    /** The receiver changes on the handler's thread; the future completes when it has. */
    private Future<Void> setReceiver(TypedConsumerPort<ByteBuffer> r) {
        // Already on the handler's thread, so the receiver is set at once and null is returned
        // instead of a future.
        if (ThreadCompat.isCurrentThread(handler)) {
            receiver = r;
            return null;
        }
        FutureTask<Void> future = new FutureTask<>(() -> {
            receiver = r;
            return null;
        });
        // post returns false when the handler's looper is quitting; then null comes back and the
        // receiver stays as it was.
        return handler.post(future) ? future : null;
    }
}
