package com.taobao.taopai.mediafw.impl.audio;

import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

/**
 * One of the audio captures that {@link AudioCaptureManager} switches between: a device that is
 * also the source feeding the recorder.
 */
public interface IAudioCaptureAction extends AudioCaptureDevice, ExternalByteBufferSource {

    /** The source that feeds the recorder. */
    ExternalByteBufferSource getAudioSource();
}
