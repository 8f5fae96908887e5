/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.StickerTrack;

public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {

    @Override
    public void setPath(java.io.File dir) {
        setPath(dir == null ? null : dir.getAbsolutePath());
    }
}
