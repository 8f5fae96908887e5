package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.dinamicx.widget.Transformer;

/**
 * The small focus gallery: items snap to the centre, and the first layout after
 * {@link #setmInitialSelectedPosition} starts with that item in the centre (the gallery's adapter
 * repeats its items, so it starts far from both ends).
 */
public class GalleryLayoutManager extends SnapPagerLayoutManager {
    private int mInitialSelectedPosition;
    private boolean initialPending = true;

    public GalleryLayoutManager(int orientation) {
        super(null, true);
        setOrientation(orientation);
    }

    public void setItemTransformer(Transformer transformer) {
        setTransformer(transformer);
    }

    public int getmInitialSelectedPosition() {
        return mInitialSelectedPosition;
    }

    public void setmInitialSelectedPosition(int position) {
        mInitialSelectedPosition = position;
        initialPending = true;
        curSelectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (initialPending && state.getItemCount() > mInitialSelectedPosition && getWidth() > 0) {
            initialPending = false;
            View probe = recycler.getViewForPosition(mInitialSelectedPosition);
            measureChildWithMargins(probe, 0, 0);
            int size = getOrientation() == RecyclerView.HORIZONTAL
                    ? getDecoratedMeasuredWidth(probe) : getDecoratedMeasuredHeight(probe);
            int space = getOrientation() == RecyclerView.HORIZONTAL ? getWidth() : getHeight();
            recycler.recycleView(probe);
            scrollToPositionWithOffset(mInitialSelectedPosition, (space - size) / 2);
        }
        super.onLayoutChildren(recycler, state);
    }
}
