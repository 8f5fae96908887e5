/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio;

/** Told about a voice recording as it goes. */
public interface OnVoiceChangedListener {
    void onVoiceChanged(int volumeRate, long playTime);

    void onRecordFinish(AudioInfo audioInfo);

    void onRecordTimeOut();

    void onRecordTimeShort();

    void onRecordStartError();

    void onRecordStartReady();

    void onRecognizingResult(String result);
}
