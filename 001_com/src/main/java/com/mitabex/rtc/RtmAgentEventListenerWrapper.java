/*
 * Each private callback converts raw values into listener types before forwarding: an int state
 * goes through AgentState.fromValue and transcription data goes through convert. Events that
 * arrive while no listener is set are dropped.
 */
package com.mitabex.rtc;

import com.mitabex.rtc.model.AgentTranscriptionData;

// Receives agent callbacks from native code and forwards them to the current listener.
public class RtmAgentEventListenerWrapper {

    private DingRtmAgentEventListener mListener;

    RtmAgentEventListenerWrapper() {
    }

    void setListener(DingRtmAgentEventListener listener) {
        mListener = listener;
    }

    private void onAgentUserReady(String channelId, String userId) {
        // Reading the field once into a local means a setListener(null) between the check and the
        // call cannot cause a NullPointerException.
        DingRtmAgentEventListener listener = mListener;
        if (listener != null) listener.onAgentUserReady(channelId, userId);
    }

    private void onAgentStateChanged(String channelId, String userId, int newState) {
        DingRtmAgentEventListener listener = mListener;
        if (listener != null)
            listener.onAgentStateChanged(channelId, userId, DingRtmAgentClient.AgentState.fromValue(newState));
    }

    private void onTranscriptionMessage(String channelId, String userId, AgentTranscriptionData transcription) {
        DingRtmAgentEventListener listener = mListener;
        // A null transcription throws NullPointerException here, even when a listener is set.
        if (listener != null) listener.onTranscriptionMessage(channelId, userId, transcription.convert());
    }
}
