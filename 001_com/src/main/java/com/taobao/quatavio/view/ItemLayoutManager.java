/*
 * Horizontal linear layout manager whose smooth scrolls end with the target item centered in the
 * RecyclerView. smoothScrollToPosition hands a Scroller to startSmoothScroll, and the Scroller
 * takes the start-aligned distance and adds a centering offset. Only smooth scrolls are affected;
 * jumps to a position keep the standard alignment.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置item居中
 */
public class ItemLayoutManager extends LinearLayoutManager {
    /**
     * Only used for its width when centering, so it needs to be the RecyclerView this manager is
     * attached to.
     */
    private RecyclerView recyclerView;

    public ItemLayoutManager(Context context, RecyclerView recyclerView) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView = recyclerView;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new Scroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private int calcCenteredItemOffset(View targetView) {
        return recyclerView.getWidth() / 2 - targetView.getWidth() / 2;
    }


    class Scroller extends LinearSmoothScroller {

        public Scroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ItemLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // snapPreference -1 is SNAP_TO_START, giving the distance that puts the item's left
            // edge at the start, and the offset then shifts it to the middle. With a 1000-pixel
            // RecyclerView and a 200-pixel item the offset is 500 - 100 = 400, so the item spans
            // 400 to 600.
            return super.calculateDxToMakeVisible(view, -1) + ItemLayoutManager.this.calcCenteredItemOffset(view);
        }
    }

}
