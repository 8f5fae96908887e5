/*
 * Adds spacing around staggered grid items: rowGap below each item, and left and right insets
 * that, for items in a single span, make every column the same content width. Columns are
 * separated by columnGap, with leftGap and rightGap at the outer edges. Each span's slot is the
 * parent width divided by columnCount, and each item's two insets add up to the slot width minus
 * that content width.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends  RecyclerView.ItemDecoration {
    public int columnGap;
    public int leftGap;
    public int rightGap;
    public int columnCount;
    public int rowGap;

    public SpaceItemDecoration(int columnGap, int leftGap, int rightGap, int columnCount, int rowGap) {
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.columnCount = columnCount;
        this.rowGap = rowGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set before any early return, so full-span items and items without staggered params also
        // get the row gap.
        outRect.bottom = rowGap;
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
        if (layoutParams.isFullSpan()) {
            return;
        }
        // Prevents a division by zero when no column count is set.
        if (columnCount <= 0){
            return;
        }
        // E.g. width 300, 3 columns, columnGap 10, outer gaps 20: averageW is 100 and w is
        // (300-20-20-20)/3 = 80.
        int totalW = parent.getWidth();
        int averageW = totalW / columnCount;
        // Integer division drops any remainder, so a few pixels can be left unused.
        int w = (totalW - (columnCount - 1) * columnGap - leftGap - rightGap) / columnCount;
        int position = layoutParams.getSpanIndex();
        //最左侧
        if (position ==  0) {
            outRect.left = leftGap;
            // With one column only this branch runs; with width 300 and outer gaps of 20, w is
            // 260, giving a right inset of 300-260-20 = 20.
            outRect.right = averageW - w - leftGap;
        } else if (position == columnCount - 1) {
            //最右侧
            outRect.left = averageW - w - rightGap;
            // With the numbers above, the last column gets left 100-80-20 = 0 and right 20, so its
            // content starts 10 after the middle column's content ends.
            outRect.right = rightGap;
        } else {
            // With the example numbers, position 1 gets left 30+(20-33) = 17 and right 33-17 = 16.
            outRect.left = leftGap + position * (columnGap - (averageW - w));
            outRect.right = averageW - w - outRect.left;
        }
    }
}
