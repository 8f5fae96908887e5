/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio;

/** Records voice messages. */
public interface IAudioRecorder {
    boolean isReady();

    void start();

    void stop();

    void cancel();

    void setOnVoiceChangedListener(OnVoiceChangedListener listener);
}
