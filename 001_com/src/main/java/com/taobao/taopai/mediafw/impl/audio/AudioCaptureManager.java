/*
 * Presents one audio capture interface over two devices: a default capture device that exists from
 * construction, and a RACE PCM device that is created lazily the first time RACE input is enabled.
 * The sample rate, format and configure callbacks are stored as well as forwarded, so a RACE
 * device created later receives the same settings. Format, source and receiving calls go to
 * whichever device is current, while lifecycle, permission and input-enable calls always go to the
 * default device. setRacePCMEnable switches the current device and registers the RACE device as
 * the bootstrap's voice listener.
 */
package com.taobao.taopai.mediafw.impl.audio;

import android.media.MediaFormat;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.android.DefaultAudioCaptureDevice;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class AudioCaptureManager implements IAudioCapture {

    private SessionClient mSessionClient;

    private DefaultAudioCaptureDevice mAudioRecorderCapture;

    private RacePCMInputDevice mRacePCMInputCapture;

    /**
     * Device that format, source and receiving calls are routed to; it starts as the default
     * device and changes only in setRacePCMEnable.
     */
    private IAudioCaptureAction mCurrentAudioCapture;

    private int mSampleRate;

    /**
     * A null value means configure has not been called yet, so a newly created RACE device is left
     * unconfigured.
     */
    private MediaFormat mFormat;

    /**
     * The two callbacks are kept so that a RACE device created after the setters ran still gets
     * them.
     */
    private BiConsumer<AudioCaptureDevice, MediaFormat> mOnConfigured;

    private TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> mOnConfigureFailed;

    public AudioCaptureManager(@NonNull SessionClient sessionClient, @NonNull Handler handler) {
        mSessionClient = sessionClient;

        mAudioRecorderCapture = new DefaultAudioCaptureDevice(handler);
        mCurrentAudioCapture = mAudioRecorderCapture;
    }

    @Override
    public void close() {
        mAudioRecorderCapture.close();
        // The voice listener is cleared before the RACE device closes, so the bootstrap stops
        // calling onVoice on a device whose handler thread is quitting.
        if (mRacePCMInputCapture != null) {
            mSessionClient.getBootstrap().setVoiceListener(null);
            mRacePCMInputCapture.close();
        }
    }

    @Override
    public void configure(int sampleRate, @NonNull MediaFormat format) {
        mSampleRate = sampleRate;
        mFormat = format;
        mAudioRecorderCapture.configure(sampleRate, format);
        // A RACE device created after this call is configured with these values when it is created.
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.configure(sampleRate, format);
        }
    }

    @Override
    @Nullable
    public MediaFormat getActiveFormat() {
        // Follows the current device; the RACE device reports the format last passed to configure.
        return mCurrentAudioCapture.getActiveFormat();
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        return mCurrentAudioCapture;
    }

    @Override
    public boolean isConfigured() {
        return mCurrentAudioCapture.isConfigured();
    }

    @Override
    public boolean isEnableInput() {
        // Always answered by the default device, even while RACE input is current.
        return mAudioRecorderCapture.isEnableInput();
    }

    @Override
    public void realize() {
        mAudioRecorderCapture.realize();
    }

    @Override
    public void setOnConfigureFailed(@Nullable TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> failed) {
        mOnConfigureFailed = failed;
        mAudioRecorderCapture.setOnConfigureFailed(failed);
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.setOnConfigureFailed(failed);
        }
    }

    @Override
    public void setOnConfigured(@Nullable BiConsumer<AudioCaptureDevice, MediaFormat> callback) {
        mOnConfigured = callback;
        mAudioRecorderCapture.setOnConfigured(callback);
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.setOnConfigured(callback);
        }
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        mAudioRecorderCapture.setPermissionGranted(granted);
    }

    @Override
    public void setRacePCMEnable(boolean enable) {
        if (enable) {
            int type = mSessionClient.getBootstrap().getDrawEngineType();
            // draw engine type 1 is RACE
            if (type != 1) {
                // The enable request is ignored and the current device stays as it was.
                Log.e("AudioCaptureManager", "current compositor is not RACE");
                return;
            }

            // A single RACE device is created once and reused on every later enable.
            if (mRacePCMInputCapture == null) {
                mRacePCMInputCapture = new RacePCMInputDevice();
                mRacePCMInputCapture.setOnConfigureFailed(mOnConfigureFailed);
                mRacePCMInputCapture.setOnConfigured(mOnConfigured);
                if (mFormat != null) {
                    mRacePCMInputCapture.configure(mSampleRate, mFormat);
                }
            }
            mCurrentAudioCapture = mRacePCMInputCapture;
            mSessionClient.getBootstrap().setVoiceListener(mRacePCMInputCapture);
        } else {
            // The RACE device is not closed here and stays registered as the voice listener until
            // close.
            mCurrentAudioCapture = mAudioRecorderCapture;
        }
    }

    @Override
    public void setRaceVolume(int volume) {
        mSessionClient.getBootstrap().setRenderVolume(volume);
    }

    @Override
    public void startReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        // stopReceiving goes to whichever device is current when it is called, so switching
        // devices between start and stop sends the stop to a different device.
        mCurrentAudioCapture.startReceiving(receiver);
    }

    @Override
    public Future<Void> stopReceiving(@NonNull TypedConsumerPort<ByteBuffer> receiver) {
        return mCurrentAudioCapture.stopReceiving(receiver);
    }

    @Override
    public void unrealize() {
        mAudioRecorderCapture.unrealize();
    }
}
