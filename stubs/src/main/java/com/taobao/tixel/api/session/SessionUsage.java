/* Stand-in for the video SDK's session API (com.taobao.tixel.api.session): what a session is used for. See README. */
package com.taobao.tixel.api.session;

/**
 * What a session is used for; the engine tunes its pipeline by it.
 */
public enum SessionUsage {
    UNSPECIFIED,
    VIDEO_CAPTURE,
    IMAGE_CAPTURE,
    VIDEO_IMPORT,
    VIDEO_EXPORT,
    VIDEO_EDIT,
    VIDEO_PREVIEW,
    IMAGE_EDIT,
    IMAGE_PREVIEW
}
