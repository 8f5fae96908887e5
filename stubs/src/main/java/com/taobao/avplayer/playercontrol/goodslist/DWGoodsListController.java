/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.playercontrol.goodslist): the video's goods list panel, which this build does not show. See README. */
package com.taobao.avplayer.playercontrol.goodslist;

/** The goods list over a video. This build has no list panel: it is never shown and noted no video state. */
public class DWGoodsListController {
    /** The video's state when the list was opened (1 playing); 0, as it never opened. */
    public int getPreVideoState() {
        return 0;
    }

    /** Whether the list is on screen; it never is here. */
    public boolean isGoodsListShowing() {
        return false;
    }
}
