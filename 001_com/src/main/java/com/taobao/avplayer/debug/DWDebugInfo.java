/*
 * Collects playback debug values for one video and formats them as a single comma-separated
 * key:value line that starts with the load time.
 */
package com.taobao.avplayer.debug;

public class DWDebugInfo {
    public int videoWidth;
    public int videoHeight;
    public String videoUrl;
    public String mimeType;
    public float volumn;
    public long loadTime;

    @Override
    public String toString() {
        return "loadTime:" + loadTime + ",videoWidth:" + videoWidth + ",videoHeight:" + videoHeight +
                ",volumn:" + volumn + ",videoUrl:" + videoUrl + ",mimeType:" + mimeType;
    }
}
