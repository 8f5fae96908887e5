/*
 * Declares the subtitle controls an engine offers: a listener for service events, an on/off
 * switch, and the spoken and translation languages, each chosen from its supported list.
 */
package com.mitabex.rtc;

import java.util.ArrayList;

/** The engine's live subtitles: on/off, spoken language, translation languages. */
public interface DingRtcEngineSubtitleManager {
    int setSubtitleManagerEventListener(DingRtcEngineSubtitleManagerListener listener);

    int enableSubtitle(boolean useSubtitle);

    String[] getSupportedSpeakLanguages();

    int setCurrentSpeakLanguage(String speakLanguage);

    String[] getSupportedTranslateLanguages();

    int setCurrentTranslateLanguages(ArrayList<String> translateLanguages);
}
