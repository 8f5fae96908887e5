/*
 * Holds the settings for one media clip: source URI, time range in milliseconds, and the size,
 * offset, rotation and order values used when it is added to a join task.
 */
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import java.io.File;

public class MediaClipCreateInfo {
    public File outputPath;
    public Uri uri;
    public long startTimeMs;
    public long endTimeMs;
    public int destWidth;
    public int destHeight;
    public int outWidth;
    public int outHeight;
    public int x;
    public int y;
    public int videoWidth;
    public int videoHeight;

    public int rotation;
    public int index;//顺序

    /**
     * Only the URI and time range are set here; every size, offset, rotation and index field stays
     * 0 until the caller assigns it.
     */
    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTimeMs) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
