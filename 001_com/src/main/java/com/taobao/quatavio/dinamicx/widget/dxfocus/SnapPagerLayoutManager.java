package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.taobao.quatavio.dinamicx.widget.Transformer;

/**
 * A horizontal list that snaps an item to its centre. When a scroll settles on another item the
 * {@link OnItemSelectedListener} hears of it; while it scrolls, the {@link Transformer} is told of
 * each visible item's distance from the centre (in item widths, -1 to 1).
 */
public class SnapPagerLayoutManager extends LinearLayoutManager {
    private final SnapHelper snapHelper;
    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    private Transformer transformer;
    protected int curSelectedPosition = RecyclerView.NO_POSITION;

    /**
     * @param centerNeighbours true when the neighbours stay partly visible (an item snaps to the
     *                         centre wherever the fling ends); false for whole pages (a fling turns
     *                         one page)
     */
    public SnapPagerLayoutManager(Context context, boolean centerNeighbours) {
        super(context, RecyclerView.HORIZONTAL, false);
        snapHelper = centerNeighbours ? new LinearSnapHelper() : new PagerSnapHelper();
    }

    /** Sets this as the list's layout manager and starts snapping and reporting. */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                transformChildren();
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
        if (curSelectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0) {
            settle();
        }
    }

    /** Reports the item now in the centre when it differs from the last one reported. */
    protected void settle() {
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != curSelectedPosition) {
            int old = curSelectedPosition;
            curSelectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(snapView, position, old);
            }
        }
    }

    private void transformChildren() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == RecyclerView.HORIZONTAL;
        float parentCenter = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float diff = Math.max(-1f, Math.min(1f, (childCenter - parentCenter) / size));
            transformer.transformItem(child, getPosition(child), diff);
        }
    }
}
