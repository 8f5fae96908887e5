/*
 * Overrides PagerSnapHelper's snapping so that the chosen view is the one whose start edge is
 * nearest the list's padded start, and the snap distance brings that edge onto it. findSnapView
 * picks the view and calculateDistanceToFinalSnap measures the scroll needed; both use orientation
 * helpers cached per layout manager.
 */
package com.taobao.weex.ui.component.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging for lists whose pages are narrower than the list (a "pageSize" is given): a fling stops
 * one item on, like {@link PagerSnapHelper}, but the item is lined up with the list's start edge
 * instead of its centre.
 */
public class WXPagerSnapHelper extends PagerSnapHelper {
    @Nullable
    private OrientationHelper mVerticalHelper;
    @Nullable
    private OrientationHelper mHorizontalHelper;
    @Nullable
    private RecyclerView.LayoutManager mVerticalLayoutManager;
    @Nullable
    private RecyclerView.LayoutManager mHorizontalLayoutManager;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // The array is [x, y]; a zero entry means no movement on that axis.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        // Both axes are filled when the layout manager scrolls both ways.
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways snaps by its vertical
        // edges here.
        if (layoutManager.canScrollVertically()) {
            return findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts after the padded start: with 16 px of top padding and a
        // view starting at 216, the list scrolls 200 px.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /** The child whose start edge is nearest to the list's start edge. */
    @Nullable
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        // With no attached children nothing can snap, so null is returned.
        if (childCount == 0) {
            return null;
        }
        View closest = null;
        int start = helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // The distance is absolute, so a view partly scrolled off above the start can still
            // win; on a tie the earlier child is kept because the test is strict.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < absClosest) {
                absClosest = distance;
                closest = child;
            }
        }
        return closest;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt when the layout manager changes, since each helper is tied to the
        // manager it was made for.
        if (mVerticalHelper == null || mVerticalLayoutManager != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            mVerticalLayoutManager = layoutManager;
        }
        return mVerticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalLayoutManager != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            mHorizontalLayoutManager = layoutManager;
        }
        return mHorizontalHelper;
    }
}
