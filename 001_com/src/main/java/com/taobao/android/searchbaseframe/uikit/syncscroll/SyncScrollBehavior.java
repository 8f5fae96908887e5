package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Puts one area (top, snap or bottom) of a SyncScrollListManager's root into the shared vertical
 * nested scroll: the area's scrolls go to the manager's arbiter, which moves the three areas
 * together.
 */
class SyncScrollBehavior extends CoordinatorLayout.Behavior<View> {

    private final SyncScrollListManager mManager;
    @SyncScrollListManager.AREA_TYPE
    private final int mType;

    SyncScrollBehavior(SyncScrollListManager manager, @SyncScrollListManager.AREA_TYPE int type) {
        mManager = manager;
        mType = type;
    }

    /** Takes the vertical scrolls that start inside this area. */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return directTargetChild == child && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        mManager.getArbiter().onPreAreaScroll(mType, dy, consumed);
    }

    /** What the area could not scroll itself goes on to the arbiter. */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        mManager.getArbiter().onAreaScroll(mType, dxUnconsumed, dyUnconsumed);
        consumed[1] += dyUnconsumed;
    }
}
