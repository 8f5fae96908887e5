/*
 * Computes the spacing around each item of a staggered-grid result list. Every item first gets
 * mBoundWidth on its left and right. The bottom inset then depends on the item. Blank, header and
 * footer wrappers, recognised by the id of the first child inside a FrameLayout, get a bottom of
 * 0. Full-span staggered items keep only their side insets. Every other cell gets a bottom gap of
 * twice the bound width. Each case is a public, non-final method, so a subclass can change one
 * case without touching the dispatch.
 */
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.quatavio.R;

public class WaterFallItemDecoration extends RecyclerView.ItemDecoration {

    private int mBoundWidth;

    public WaterFallItemDecoration(int boundWidth) {
        this.mBoundWidth = boundWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The side insets are set before any branch, so every early return below still keeps them.
        setLeftAndRight(outRect);
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            if (frame.getChildCount() > 0) {
                // Only the wrapper's first child is checked; a marker id on a deeper or later
                // child is not recognised, and the item falls through to the cell rules.
                View child = frame.getChildAt(0);
                int childId = child.getId();
                if (childId == R.id.libsf_srp_list_blank) {
                    setBlankTopAndBottom(outRect);
                    return;
                } else if (childId == R.id.libsf_srp_list_header_container) {
                    setHeaderTopAndBottom((FrameLayout) child, outRect);
                    return;
                } else if (childId == R.id.libsf_srp_list_footer_container) {
                    setFooterTopAndBottom((FrameLayout) child, outRect);
                    return;
                }
            }
        }
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // When lp.isFullSpan() is true, the item keeps only its side insets.
            if (lp.isFullSpan()) {
                // The return skips setCellBottomAndTop, so a full-span item gets no bottom gap.
                return;
            }
        }
        setCellBottomAndTop(view, outRect);
    }

    public void setBlankTopAndBottom(Rect outRect) {
        outRect.bottom = 0;
    }

    public void setCellBottomAndTop(View view, Rect outRect) {
        // Doubling matches the horizontal gap between columns: with a bound width of 8, two
        // neighbouring cells give 8 + 8 = 16 between them, and each cell also leaves 16 below
        // itself.
        outRect.bottom = 2 * mBoundWidth;
    }


    public void setLeftAndRight(Rect outRect) {
        outRect.left = outRect.right = mBoundWidth;
    }

    public void setFooterTopAndBottom(ViewGroup viewGroup, Rect outRect) {
        outRect.bottom = 0;
    }

    public void setHeaderTopAndBottom(ViewGroup viewGroup, Rect outRect) {
        outRect.bottom = 0;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    public void setBoundWidth(int boundWidth) {
        this.mBoundWidth = boundWidth;
    }


}
