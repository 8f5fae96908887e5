/* Stand-in for the video SDK's thumbnail API (com.taobao.tixel.api.android): the contracts the app's thumbnailers implement. See README. */
package com.taobao.tixel.api.android;

import android.media.MediaMetadataRetriever;

/**
 * One frame of a video to be shown small.
 */
public class ThumbnailRequest {
    public String path;
    /** The frame's time in microseconds. */
    public long timestampUs;
    /** The longest side of the thumbnail in pixels. */
    public int sizeLimit;
    /** How the frame is picked (a MediaMetadataRetriever option). */
    public int option = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
}
