package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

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
}
