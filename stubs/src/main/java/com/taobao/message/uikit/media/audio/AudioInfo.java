/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio;

import java.io.File;

/** A finished voice recording. */
public class AudioInfo {
    /** How a recording is encoded. */
    public enum EncodeType {
        AMR("audio/amr"), AAC("audio/aac");

        private final String mimeType;

        EncodeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    public File localFile;
    /** Length in milliseconds. */
    public long playTime;
    public String audioText;
    /** Loudness samples as text (comma separated). */
    public String soundWave;
    public EncodeType encodeType = EncodeType.AMR;
}
