/* Stand-in for the parallax list view widget the app bundles (com.taobao.shoppingstreets.ui.view.parallaxlistview): written from its callers. */
package com.taobao.shoppingstreets.ui.view.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * A ListView whose visible rows scroll slightly slower than the list (a parallax effect), except
 * the positions given to {@link #addIgnoredPosition}, which scroll normally.
 */
public class ParallaxListView extends ListView implements AbsListView.OnScrollListener {
    private static final float FACTOR = 0.2f;
    private final Set<Integer> ignored = new HashSet<>();
    private OnScrollListener outer;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** The row at this adapter position (headers counted) keeps its place. */
    public void addIgnoredPosition(int position) {
        ignored.add(position);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outer = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outer != null) {
            outer.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = firstVisibleItem + i;
            child.setTranslationY(ignored.contains(position) || child.getTop() >= 0 ? 0 : -child.getTop() * FACTOR);
        }
        if (outer != null) {
            outer.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
