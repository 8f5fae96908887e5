package com.mitabex.rtc;

/** Hears the subtitle service: language lists, its state, and each subtitle line. */
public interface DingRtcEngineSubtitleManagerListener {
    void onLanguageListsUpdated();

    void onSubtitleServiceStatusChanged(DingRtcEngineSubtitleTypes.DingRtcSubtitleStatus status);

    void onSubtitleMessage(DingRtcEngineSubtitleTypes.DingRtcSubtitleMessage message);
}
