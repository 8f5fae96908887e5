/*
 * Staggered grid layout manager that tells a WaterfallLayout when vertical scrolling reaches the
 * top or bottom edge. Each scroll lets the superclass move the content first, then sets or clears
 * the edge flags from the requested and consumed distances. Any exception is caught, and the
 * scroll is reported as consuming nothing.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * May be null, in which case scrolling works but no edge flags are set.
     */
    private WaterfallLayout waterfallLayout;

    public ScrollStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, WaterfallLayout waterfallLayout) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.waterfallLayout = waterfallLayout;
    }

    public ScrollStaggeredGridLayoutManager(int spanCount, int orientation, WaterfallLayout waterfallLayout) {
        super(spanCount, orientation);
        this.waterfallLayout = waterfallLayout;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            int consumedY = super.scrollVerticallyBy(dy, recycler, state);
            if (null != waterfallLayout) {
                // A nonzero request that moves nothing means the list is already at that edge:
                // positive dy marks the bottom, negative dy marks the top.
                if (consumedY == 0) {
                    if (dy > 0) {
                        waterfallLayout.setReachBottomEdge(true);
                    } else if (dy < 0) {
                        waterfallLayout.setReachTopEdge(true);
                    }
                } else if (dy != 0) {
                    waterfallLayout.setReachBottomEdge(false);
                    waterfallLayout.setReachTopEdge(false);
                }
            }
            return consumedY;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; returning 0 tells RecyclerView no scroll
        // happened.
        return 0;
    }

}
