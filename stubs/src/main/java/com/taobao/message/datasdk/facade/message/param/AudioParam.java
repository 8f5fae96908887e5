/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.param;

/** A voice message to send. */
public class AudioParam {
    private final String path;
    private final long duration;
    private final String mimeType;
    private final String text;
    private final boolean hasText;
    private final String soundWave;

    public AudioParam(String path, long duration, String mimeType, String text, boolean hasText, String soundWave) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.text = text;
        this.hasText = hasText;
        this.soundWave = soundWave;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getText() {
        return text;
    }

    public boolean isHasText() {
        return hasText;
    }

    public String getSoundWave() {
        return soundWave;
    }
}
