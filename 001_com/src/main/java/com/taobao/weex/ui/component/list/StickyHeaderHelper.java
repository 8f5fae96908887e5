/*
 * Tracks the sticky cells currently showing, in the order they were first shown.
 */
package com.taobao.weex.ui.component.list;

import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps which sticky cells of a list show at its top. */
public class StickyHeaderHelper {
    private final ViewGroup parent;
    /**
     * A LinkedHashSet keeps insertion order and ignores a cell shown twice.
     */
    private final Set<WXCell> showing = new LinkedHashSet<>();

    public StickyHeaderHelper(ViewGroup parent) {
        this.parent = parent;
    }

    public void notifyStickyShow(WXCell cell) {
        // Null cells are not recorded.
        if (cell != null) {
            showing.add(cell);
        }
    }

    public void notifyStickyRemove(WXCell cell) {
        showing.remove(cell);
    }

    public void updateStickyView(int firstVisiblePosition) {
    }
}
