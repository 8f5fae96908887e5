/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A sticker (an animated overlay): {@link #getPath()} is its content folder.
 */
public interface StickerTrack extends Track {

    /** Sets the content folder. */
    void setPath(java.io.File dir);
}
