/* Stand-in for the cart page's nested-scroll widgets (com.taobao.shoppingstreets.astore.cart.nested.*), not in the tree: plain androidx layouts. See README. */
package com.taobao.shoppingstreets.astore.cart.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's scrolling area: a top area (the children laid out in XML) and a bottom area that is
 * set in code. Scroll listeners hear the bottom list's scrolling.
 */
public class MJContinuousNestedScrollLayout extends CoordinatorLayout {

    /** Told of scrolling (positions in px) and of scroll state changes. */
    public interface OnScrollListener {
        void onScroll(MJContinuousNestedScrollLayout layout, int oldl, int oldt, int l, int t, int dx, int dy, int scrolledY);

        void onScrollStateChange(MJContinuousNestedScrollLayout layout, int newState, boolean scrolledY);
    }

    private final List<OnScrollListener> listeners = new ArrayList<>();
    private View bottomAreaView;
    private int scrolledY;

    public MJContinuousNestedScrollLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The children already in the layout form the top area; nothing else to do here. */
    public void setTopAreaView() {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Replaces the bottom area with view. */
    public void setBottomAreaView(View view, LayoutParams params) {
        if (bottomAreaView != null) {
            removeView(bottomAreaView);
        }
        bottomAreaView = view;
        scrolledY = 0;
        if (view != null) {
            addView(view, params);
            RecyclerView list = findList(view);
            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        int old = scrolledY;
                        scrolledY += dy;
                        for (OnScrollListener l : new ArrayList<>(listeners)) {
                            l.onScroll(MJContinuousNestedScrollLayout.this, 0, old, 0, scrolledY, dx, dy, scrolledY);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        for (OnScrollListener l : new ArrayList<>(listeners)) {
                            l.onScrollStateChange(MJContinuousNestedScrollLayout.this, newState, false);
                        }
                    }
                });
            }
        }
    }

    /** Scrolls the bottom area's list back to its first item. */
    public void scrollBottomViewToTop() {
        RecyclerView list = findList(bottomAreaView);
        if (list != null) {
            list.scrollToPosition(0);
        }
        scrolledY = 0;
    }

    public void scrollToTop() {
        scrollTo(getScrollX(), 0);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
