/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio;

public class IAudioRecorder {

    public boolean isReady() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public Object setOnVoiceChangedListener(OnVoiceChangedListener onVoiceChangedListener) {
        return null;
    }
}
