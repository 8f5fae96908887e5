/* Stand-in for the RTC engine's native data classes not in the tree (com.mitabex.rtc.model.*): plain beans. See README. */
package com.mitabex.rtc.model;

import com.mitabex.rtc.DingRtmAgentClient;

/** A transcription as the native engine hands it over; {@link #convert()} gives the API's form. */
public class AgentTranscriptionData {
    public String text;
    public boolean isFinal;
    public long sentenceId;

    public DingRtmAgentClient.Transcription convert() {
        return new DingRtmAgentClient.Transcription(text, isFinal, sentenceId);
    }
}
