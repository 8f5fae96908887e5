/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, appbar part): a plain drag behaviour for a header. See README. */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Lets a header inside a CoordinatorLayout be dragged: a touch that starts on a draggable header
 * reports each vertical move to {@link #onScroll(int, View)} and its end to
 * {@link #onTouchFinished(View)}.
 */
public class HeaderBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private boolean mDragging;
    private float mLastY;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean canDragView(V view) {
        return false;
    }

    protected int getScrollRangeForDragFling(V view) {
        return view.getHeight();
    }

    protected int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    protected void onTouchDown(V view) {
    }

    protected void onScroll(int dy, V view) {
    }

    protected void onTouchFinished(V view) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY()) && canDragView(child);
            mLastY = ev.getY();
            if (mDragging) {
                onTouchDown(child);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                if (dy != 0) {
                    onScroll(dy, child);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                onTouchFinished(child);
                return true;
            default:
                return true;
        }
    }
}
