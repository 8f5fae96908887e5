/*
 * Item decoration that sets each staggered-grid item's left offset from its span index, using the
 * column gap and the outer left and right gaps. Full-span items get only the outer gaps, and only
 * when the single-column flag is on. Items without staggered-grid layout params are left
 * untouched.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 左右列间距
     */
    private int columnGap;
    private int leftGap;
    private int rightGap;
    private int columnCount;
    /**
     * When true, full-span items also get leftGap and rightGap.
     */
    private boolean enableLeftGapWhenSingleColumn;

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int columnCount, boolean enableLeftGapWhenSingleColumn) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = columnCount;
        this.enableLeftGapWhenSingleColumn = enableLeftGapWhenSingleColumn;
    }

    /**
     * 根据条目所在列计算其左偏移；整行条目仅在开启时设置左右间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
        if (p.isFullSpan()) {
            if (enableLeftGapWhenSingleColumn) {
                outRect.left = leftGap;
                outRect.right = rightGap;
            }
            return;
        }
        // Guards the divisions below against zero columns.
        if (columnCount <= 0) {return;}

        int parentWidth = parent.getWidth();
        // Width of one span slot; integer division drops any remainder.
        int singleColumnWidth = parentWidth / columnCount;
        int itemWidth = (parentWidth - (columnCount - 1) * columnGap - leftGap - rightGap) / columnCount;
        int index = p.getSpanIndex();
        if (index == 0) {
            outRect.left = leftGap;
        } else if (index == columnCount - 1) {
            // With width 1000, 3 columns, columnGap 10, leftGap 30 and rightGap 30: slot 333,
            // itemWidth 306, so the last column's left is 333 - 30 - 306 = -3.
            outRect.left = singleColumnWidth - rightGap - itemWidth;
        } else {
            // Same numbers at index 1: 10 - (27 * 1 - 0 - 30) = 13.
            outRect.left = columnGap - ((singleColumnWidth - itemWidth) * index - (index - 1) * columnGap - leftGap);

        }
    }
}
