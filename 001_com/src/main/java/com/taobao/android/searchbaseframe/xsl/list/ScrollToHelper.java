package com.taobao.android.searchbaseframe.xsl.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scrolls a list so that the item at an adapter position starts at a given offset from the list's
 * start (its top, or its left when the list is horizontal), at once or smoothly.
 */
public class ScrollToHelper {

    @NonNull
    private final RecyclerView mRecyclerView;
    private final boolean mVertical;

    public ScrollToHelper(@NonNull RecyclerView recyclerView, boolean vertical, RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mVertical = vertical;
    }

    /**
     * @param offset where the item's start lands, in px from the list's start (a positive value
     *               leaves that much room above it)
     */
    public void scrollToPosition(int position, boolean smooth, final int offset) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (smooth) {
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                public int calculateDyToMakeVisible(View view, int snapPreference) {
                    return mVertical ? super.calculateDyToMakeVisible(view, snapPreference) + offset : 0;
                }

                @Override
                public int calculateDxToMakeVisible(View view, int snapPreference) {
                    return mVertical ? 0 : super.calculateDxToMakeVisible(view, snapPreference) + offset;
                }
            };
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            layoutManager.scrollToPosition(position);
        }
    }
}
