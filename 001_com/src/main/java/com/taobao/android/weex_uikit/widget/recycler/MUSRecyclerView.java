package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view of a MUS list: a frame around its nested recycler, knowing whether the list stands at
 * its top or bottom edge (its layout manager tells it while scrolling).
 */
public class MUSRecyclerView extends FrameLayout {

    private final MusNestedRecyclerView mRecyclerView;
    private boolean mReachTopEdge;
    private boolean mReachBottomEdge;

    public MUSRecyclerView(Context context) {
        super(context);
        mRecyclerView = new MusNestedRecyclerView(context);
        addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public MusNestedRecyclerView getNestedRecyclerView() {
        return mRecyclerView;
    }

    public int getTotalScrollOffset() {
        return mRecyclerView.getTotalScrollOffset();
    }

    public void setReachTopEdge(boolean reachTopEdge) {
        mReachTopEdge = reachTopEdge;
    }

    public void setReachBottomEdge(boolean reachBottomEdge) {
        mReachBottomEdge = reachBottomEdge;
    }
}
