package com.mitabex.rtc;

/** Talks to a voice agent in a channel: greeting, interrupt, push-to-talk; events go to the listener. */
public abstract class DingRtmAgentClient {

    /** The agent's state. */
    public enum AgentState {
        UNKNOWN(-1), IDLE(0), LISTENING(1), THINKING(2), SPEAKING(3);

        private final int value;

        AgentState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The state with {@code value}, or {@link #UNKNOWN}. */
        public static AgentState fromValue(int value) {
            for (AgentState s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return UNKNOWN;
        }
    }

    /** A push-to-talk step. */
    public enum AgentPushToTalkCmd {
        BEGIN(0), END(1), CANCEL(2);

        private final int value;

        AgentPushToTalkCmd(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A transcribed utterance of the user or the agent. */
    public static class Transcription {
        public final String text;
        public final boolean isFinal;
        public final long sentenceId;

        public Transcription(String text, boolean isFinal, long sentenceId) {
            this.text = text;
            this.isFinal = isFinal;
            this.sentenceId = sentenceId;
        }
    }

    public abstract void setListener(DingRtmAgentEventListener listener);

    public abstract int sendGreetingReady(String channelId, String greeting);

    public abstract int sendInterrupt(String channelId, String cmdId);

    public abstract int sendPushToTalk(String channelId, String cmdId, AgentPushToTalkCmd cmd);
}
