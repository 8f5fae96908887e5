/* Stand-in for the video SDK's audio capture API (com.taobao.tixel.api.android.media): the contracts the app's audio capture implements. See README. */
package com.taobao.tixel.api.android.media;

import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

/**
 * The recording page's audio capture: the microphone, plus the sound of effects mixed in.
 */
public interface IAudioCapture extends AudioCaptureDevice {

    /** The source that feeds the recorder. */
    ExternalByteBufferSource getAudioSource();

    boolean isEnableInput();

    /** Whether the effects' sound is mixed in. */
    void setRacePCMEnable(boolean enable);

    /** The effects' sound volume (0..100). */
    void setRaceVolume(int volume);
}
