/* Stand-in for the video SDK's document drawable (com.taobao.tixel.api.android.drawable): the base of drawables that show a document node. See README. */
package com.taobao.tixel.api.android.drawable;

import android.graphics.drawable.Drawable;

import com.taobao.tixel.dom.Node;

/**
 * A drawable that shows a node of a document (a track or a drawing) at a play time.
 */
public abstract class DocumentDrawable extends Drawable {

    /** The node to show; null shows nothing. */
    public abstract void setNode(Node node);

    /** The play time in seconds. */
    public abstract void setCurrentPlayTime(float currentPlayTime);

    /** Whether text drawings are drawn. */
    public abstract void setDrawText(boolean enabled);

    /** Which tracks (by their shard mask) are drawn. */
    public abstract void setShardMask(int mask);
}
