package com.taobao.android.dinamicx.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The waterfall (staggered) list of a recycler node: its RecyclerView and whether it has been
 * scrolled to either end.
 */
public class WaterfallLayout {

    private RecyclerView recycler;
    private boolean reachTopEdge = true;
    private boolean reachBottomEdge;

    public RecyclerView getRecycler() {
        return recycler;
    }

    public void setRecycler(RecyclerView recycler) {
        this.recycler = recycler;
    }

    public boolean isReachTopEdge() {
        return reachTopEdge;
    }

    public void setReachTopEdge(boolean reachTopEdge) {
        this.reachTopEdge = reachTopEdge;
    }

    public boolean isReachBottomEdge() {
        return reachBottomEdge;
    }

    public void setReachBottomEdge(boolean reachBottomEdge) {
        this.reachBottomEdge = reachBottomEdge;
    }
}
