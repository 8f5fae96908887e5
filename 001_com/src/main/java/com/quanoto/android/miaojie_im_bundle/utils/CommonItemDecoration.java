/*
 * Gives each RecyclerView item its offsets from its adapter position: the outer column and rows
 * get the list margins and inner edges share the gaps, with columns taken from a
 * GridLayoutManager's span count or as one column otherwise.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a list or grid: a gap between neighbouring items (horizontal and vertical) and a margin
 * around the whole list (left, top, right, bottom), all in pixels.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int marginLeft, int marginTop,
                                int marginRight, int marginBottom) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without an adapter position gets no offset from this method.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Row and column come from the position alone, as if each item took one span: with 3 spans
        // and 7 items, position 4 is row 1, column 1, and lastRow is 2.
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (count - 1) / spanCount;

        outRect.left = column == 0 ? marginLeft : horizontalSpace / 2;
        // The gap is split so odd widths still add up: with horizontalSpace 7 a cell's right side
        // gets 4 and its neighbour's left gets 3; with one span both sides get the margins.
        outRect.right = column == spanCount - 1 ? marginRight : horizontalSpace - horizontalSpace / 2;
        // Only the space above a row holds the vertical gap, and only the last row gets a bottom
        // margin.
        outRect.top = row == 0 ? marginTop : verticalSpace;
        outRect.bottom = row == lastRow ? marginBottom : 0;
    }
}
