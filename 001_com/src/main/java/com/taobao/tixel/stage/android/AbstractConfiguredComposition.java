package com.taobao.tixel.stage.android;

import android.os.Handler;

import com.taobao.tixel.api.stage.compat.ConfiguredComposition;

/**
 * A composition that takes the document's content as snapshots on its own thread: the
 * composition client posts each snapshot to {@link #getHandler()}.
 */
public abstract class AbstractConfiguredComposition implements ConfiguredComposition {

    private final Handler handler;

    protected AbstractConfiguredComposition(Handler handler) {
        this.handler = handler;
    }

    /** The handler of the thread the composition renders on. */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Called on the handler's thread with the document's new content.
     *
     * @param changeFlags what changed (0x400 drawing, 8 stickers, -1 everything)
     */
    public abstract void onContentChanged(DocumentSnapshot snapshot, int changeFlags);
}
