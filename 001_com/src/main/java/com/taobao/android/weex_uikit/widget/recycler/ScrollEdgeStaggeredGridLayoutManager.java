/*
 * Staggered grid layout manager that, after each vertical scroll, tells the owning MUSRecyclerView
 * whether the list hit its top or bottom edge. A scroll that moves nothing sets the flag for the
 * edge in that direction, and a scroll that moves anything clears both flags.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollEdgeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private MUSRecyclerView mMusRecyclerView;

    /**
     * Creates a StaggeredGridLayoutManager with given parameters.
     *
     * @param spanCount   If orientation is vertical, spanCount is number of columns. If
     *                    orientation is horizontal, spanCount is number of rows.
     * @param orientation {@link #VERTICAL} or {@link #HORIZONTAL}
     */
    public ScrollEdgeStaggeredGridLayoutManager(int spanCount, int orientation, MUSRecyclerView mMusRecyclerView) {
        super(spanCount, orientation);
        this.mMusRecyclerView = mMusRecyclerView;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            // super returns the distance actually scrolled, so 0 with a nonzero dy means the list
            // cannot move further that way.
            int i = super.scrollVerticallyBy(dy, recycler, state);
            if (mMusRecyclerView != null) {
                if (i == 0) {
                    if (dy > 0) {
                        mMusRecyclerView.setReachBottomEdge(true);
                        // Only set while still 0, so later bottom hits keep the first total scroll
                        // offset recorded.
                        if (mMusRecyclerView.getNestedRecyclerView().mTopHeaderOffset == 0) {
                            mMusRecyclerView.getNestedRecyclerView().mTopHeaderOffset = mMusRecyclerView.getTotalScrollOffset();
                        }
                    } else if (dy < 0) {
                        mMusRecyclerView.setReachTopEdge(true);
                    }
                } else if (dy != 0) {
                    mMusRecyclerView.setReachBottomEdge(false);
                    mMusRecyclerView.setReachTopEdge(false);
                }

            }
            return i;
        }catch (Throwable e){
            // Any exception from layout is printed and reported as no scroll by returning 0.
            e.printStackTrace();
        }
        return 0;
    }

    public void setReachBottomEdge(boolean isReachBottomEdge){
        // Forwards to the owning view; RecyclerAdapter calls this when new data arrives.
        mMusRecyclerView.setReachBottomEdge(isReachBottomEdge);
    }
}
