package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Click handling of Tangram cells: registered with the engine, it gets each click on a cell's
 * view. The default does nothing; the app overrides {@link #onClick}.
 */
public class SimpleClickSupport {
    private boolean optimizedMode;

    /** Told of a click on the view of a cell; eventType is the kind of click (0 = plain). */
    public void onClick(View targetView, BaseCell cell, int eventType) {
    }

    public void setOptimizedMode(boolean optimizedMode) {
        this.optimizedMode = optimizedMode;
    }

    public boolean isOptimizedMode() {
        return optimizedMode;
    }
}
