package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.MotionEvent;

/**
 * The root of a SyncScrollListManager: a CoordinatorLayout whose areas scroll together. A new touch
 * stops the areas' flings first.
 */
public class NestedCoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    private SyncScrollListManager mManager;

    public NestedCoordinatorLayout(android.content.Context context) {
        super(context);
    }

    public NestedCoordinatorLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setManager(SyncScrollListManager manager) {
        mManager = manager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mManager != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mManager.stopAllScroll();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
