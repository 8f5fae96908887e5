package com.alibaba.android.fancy.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager that survives the adapter changing its data during a layout pass:
 * the inconsistency RecyclerView then throws is logged and the pass is dropped.
 */
public class FancyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "FancyLinearLayoutManager";

    public FancyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout dropped: " + e.getMessage());
        }
    }
}
