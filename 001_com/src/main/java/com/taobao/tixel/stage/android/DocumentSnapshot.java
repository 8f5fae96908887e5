/*
 * Holds the values one render pass reads from a document: a change mask, a view box, the video
 * size, side-blur settings, object-fit modes, and the drawing and sticker tracks.
 */
package com.taobao.tixel.stage.android;

import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class DocumentSnapshot {
    public int contentChangeMask;
    /**
     * Stores four values in the order left, top, right, bottom, as setViewBox writes them.
     */
    public final int [] viewBox = new int[4];

    public int videoWidth;
    public int videoHeight;

    public boolean sideBlur;
    public int    sideBlurRadius;
    /**
     * Both object-fit fields start at 0 unless a caller sets them.
     */
    @ObjectFit
    public int    sideBlurObjectFit = 0;

    @ObjectFit
    public int    videoObjectFit = 0;
    public TrackGroup drawing;
    public StickerTrack stickerTrack;

    public void setViewBox(int left, int top, int right, int bottom) {
        viewBox[0] = left;
        viewBox[1] = top;
        viewBox[2] = right;
        viewBox[3] = bottom;
    }
}
