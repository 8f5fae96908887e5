package com.mitabex.rtc;

/** Hears a voice agent: ready, state changes, transcriptions. */
public interface DingRtmAgentEventListener {
    void onAgentUserReady(String channelId, String userId);

    void onAgentStateChanged(String channelId, String userId, DingRtmAgentClient.AgentState newState);

    void onTranscriptionMessage(String channelId, String userId, DingRtmAgentClient.Transcription transcription);
}
