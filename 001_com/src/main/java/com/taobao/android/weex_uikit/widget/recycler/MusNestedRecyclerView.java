package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The recycler inside a MUS list. It keeps how far it has scrolled; mTopHeaderOffset is the scroll
 * offset at which the list first reached its bottom (ScrollEdgeStaggeredGridLayoutManager sets it).
 */
public class MusNestedRecyclerView extends RecyclerView {

    public int mTopHeaderOffset;
    private int mTotalScrollOffset;

    public MusNestedRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mTotalScrollOffset += dy;
    }

    public int getTotalScrollOffset() {
        return mTotalScrollOffset;
    }

    /**
     * Puts into output (after clearing it) the adapter position of every laid-out child that shows
     * at least one pixel between top and bottom (in this view's coordinates).
     */
    public void getCurrentDisplayedPositions(int top, int bottom, SparseArrayCompat<Boolean> output) {
        output.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() <= top || child.getTop() >= bottom) {
                continue;
            }
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                output.put(position, true);
            }
        }
    }
}
