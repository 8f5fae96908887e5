/*
 * Spaces grid items by giving each one the column spacing on both its left and right and the row
 * spacing below. No top offset is applied. Two neighbouring items are therefore separated by twice
 * the column spacing, for example 8px per side gives 16px between cells.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowSpacing;
        this.mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % mSpanCount;
        // Left and right are the same for every column, so the outer edges get half the inner gap.
        outRect.left = mColumnSpacing;
        outRect.right = mColumnSpacing;
        outRect.bottom = mRowSpacing;
    }
}
