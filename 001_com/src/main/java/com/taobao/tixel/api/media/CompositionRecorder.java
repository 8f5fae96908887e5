package com.taobao.tixel.api.media;

import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.IAudioCapture;

/**
 * Records what the compositor draws (and the microphone) into a video file.
 */
public abstract class CompositionRecorder extends MediaRecorder2 {

    public abstract void setVideoSource(VideoOutputExtension source);

    public abstract void setAudioSource(IAudioCapture source);

    public abstract void start(RecorderCreateInfo recorderParams) throws Exception;

    public abstract void stop();
}
