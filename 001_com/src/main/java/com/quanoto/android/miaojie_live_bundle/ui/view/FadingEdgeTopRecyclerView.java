/*
 * A RecyclerView that fades only its top edge and lets its parent take vertical drags once the
 * list can scroll no further down. A scroll listener records whether the last scroll reached the
 * bottom. On each down or move event, onTouchEvent reads that flag and the current drag direction
 * to decide whether the parent may intercept, then clears the flag.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;

public class FadingEdgeTopRecyclerView extends RecyclerView {

    private float startY;
    private boolean isAtBottom = false;

    public FadingEdgeTopRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public FadingEdgeTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingEdgeTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalFadingEdgeEnabled(true);
        // The fade is 15dp long, converted to pixels for this device.
        setFadingEdgeLength(SizeUtils.dp2px(15));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false when no content is left below, so the flag is
                // true right after a scroll that ends at the bottom.
                isAtBottom = !recyclerView.canScrollVertically(1);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getY();
                // falls through: DOWN also decides whether the parent may intercept
            case MotionEvent.ACTION_MOVE:
                // Negative diff means the finger moved up, which would pull more content from
                // below. On ACTION_DOWN it is always 0.
                float diff = e.getY() - startY;
                // A scroll that just hit the bottom releases the gesture to the parent no matter
                // which way the finger moves.
                if (isAtBottom) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (!canScrollVertically(1) && diff < 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // In every other case the list keeps the gesture and the parent is blocked
                    // from intercepting.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Clearing here means the flag affects only the first touch event after a scroll
                // callback. Later moves rely on the live canScrollVertically check.
                isAtBottom = false;
                break;
            case MotionEvent.ACTION_UP:
                isAtBottom = false;
                return super.onTouchEvent(e);

        }
        return super.onTouchEvent(e);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero strength turns off the bottom fade even though vertical fading is enabled, leaving
        // only the top edge faded.
        return 0;
    }
}
