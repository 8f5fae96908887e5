/*
 * Watches vertical drags passing through the layout without consuming them. The Y of each down
 * event is stored, and on the matching up event a distance and a speed are computed and handed to
 * a registered DragCallback, together with a position read from the first child. Touch events
 * always continue to super, so children handle them as usual.
 */
package com.taobao.android.searchbaseframe.business.srp.web.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

public class DragObserverLayout extends FrameLayout {

    /**
     * Receives scrollY as up Y minus down Y in pixels, so a finger moving up gives a negative
     * value; scrollPosition is Integer.MAX_VALUE when the first child does not implement
     * PositionReporter.
     */
    public interface DragCallback {
        void onDrag(int scrollY, float velocityY, int scrollPosition);
    }

    public interface PositionReporter {
        int getScrollPosition();
    }

    private int mDownY = 0;

    private DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();

    private DragCallback mDragCallback;

    public DragObserverLayout(@NonNull Context context) {
        super(context);
    }

    public DragObserverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragObserverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            // Action 0 is ACTION_DOWN; remembering its Y here is what lets the up event measure
            // the whole drag.
            case 0:
                mDownY = (int) ev.getY();
                break;
            case 1:
                // Action 1 is ACTION_UP; example: down at y=300 and up at y=180 gives scrollY =
                // -120.
                int scrollY = (int) (ev.getY() - mDownY);
                DisplayMetrics displayMetrics = mDisplayMetrics;
                if (displayMetrics == null) {
                    displayMetrics = getContext().getResources().getDisplayMetrics();
                }
                // The distance goes through applyDimension in millimetre units and is divided by
                // the gesture's duration in milliseconds; this is float division, so a zero
                // duration yields infinity or NaN rather than an exception.
                float velocityY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, scrollY, displayMetrics)
                        / (ev.getEventTime() - ev.getDownTime());
                doDrag(scrollY, velocityY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns silently when there is no callback or no child; only child 0 is asked for its
     * position.
     */
    public void doDrag(int scrollY, float velocityY) {
        if (mDragCallback == null) {
            return;
        }

        if (getChildCount() <= 0) {
            return;
        }

        View childAt = getChildAt(0);
        if (childAt == null) {
            return;
        }

        int scrollPosition = Integer.MAX_VALUE;

        if (childAt instanceof PositionReporter) {
            scrollPosition = ((PositionReporter) childAt).getScrollPosition();
        }

        mDragCallback.onDrag(scrollY, velocityY, scrollPosition);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.mDragCallback = dragCallback;
    }
}
