package com.mitabex.rtc;

/** Types of the engine's live subtitles. */
public final class DingRtcEngineSubtitleTypes {
    private DingRtcEngineSubtitleTypes() {
    }

    /** The subtitle service's state. */
    public enum DingRtcSubtitleStatus {
        UNKNOWN(-1), STOPPED(0), STARTED(1), FAILED(2);

        private final int value;

        DingRtcSubtitleStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The status with {@code value}, or {@link #UNKNOWN}. */
        public static DingRtcSubtitleStatus fromValue(int value) {
            for (DingRtcSubtitleStatus s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return UNKNOWN;
        }
    }

    /** One subtitle line: who spoke, when (textTs), whether it is final or a translation, its language. */
    public static class DingRtcSubtitleMessage {
        public final String uid;
        public final String speakerId;
        public final long textTs;
        public final boolean isFinal;
        public final boolean isTranslation;
        public final String lang;
        public final long vid;
        public final long streamCompletedUs;

        public DingRtcSubtitleMessage(String uid, String speakerId, long textTs, boolean isFinal,
                                      boolean isTranslation, String lang, long vid, long streamCompletedUs) {
            this.uid = uid;
            this.speakerId = speakerId;
            this.textTs = textTs;
            this.isFinal = isFinal;
            this.isTranslation = isTranslation;
            this.lang = lang;
            this.vid = vid;
            this.streamCompletedUs = streamCompletedUs;
        }
    }
}
