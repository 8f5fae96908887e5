/*
 * A LinearLayoutManager whose smoothScrollToPosition brings the target item to the start edge of
 * the RecyclerView instead of the nearest edge. Each call creates a new TopSnappedSmoothScroller.
 * That scroller takes its scroll direction from the enclosing manager, and its duration from a
 * density-based speed with a minimum.
 */
package com.taobao.quatavio.conversation;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithScrollTop extends LinearLayoutManager {
    public LinearLayoutManagerWithScrollTop(Context context) {
        super(context);
    }

    public LinearLayoutManagerWithScrollTop(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWithScrollTop(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new TopSnappedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    class TopSnappedSmoothScroller extends LinearSmoothScroller {
        /**
         * Milliseconds per pixel, cached once from calculateSpeedPerPixel for use in
         * calculateTimeForScrolling.
         */
        private final float MILLISECONDS_PER_PX;
        private final int MIN_TIME = 35;

        public TopSnappedSmoothScroller(Context context) {
            super(context);
            MILLISECONDS_PER_PX = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At 480 dpi this gives 30 / 480 = 0.0625 ms per pixel.
            return 30f / displayMetrics.densityDpi;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Example at 480 dpi: dx 320 gives ceil(20) = 20, which is raised to MIN_TIME 35; dx
            // 1000 gives ceil(62.5) = 63.
            int result = (int) Math.ceil(Math.abs(dx) * MILLISECONDS_PER_PX);
            return result < MIN_TIME ? MIN_TIME : result;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the outer manager makes the vector follow its orientation and
            // reverseLayout.
            return LinearLayoutManagerWithScrollTop.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
