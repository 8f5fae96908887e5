/*
 * Lets a RefreshViewLayout query and move a scrolling content. Top and bottom are judged from the
 * scroll offset and the first child's height. Each downward scroll change that ends at the bottom
 * calls the listener set through setOnScrollToBottomListener.
 */
package com.taobao.quatavio.ui.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view {@link RefreshViewLayout} wraps a scrolling content in: it tells when the top or the
 * bottom is reached and reports reaching the bottom to its listener.
 */
public class RefreshScrollView extends ScrollView implements RefreshViewLayout.IRefreshScrollView {
    private RefreshViewLayout.OnScrollToBottomListener mListener;

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollToBottomListener(RefreshViewLayout.OnScrollToBottomListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReachTheBottom() {
        // Only the first child counts as content; with no child the view always counts as at the
        // bottom.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Example: scrollY 300 plus a 500 px view height reaches an 800 px child, since 800 >=
        // 800.
        return child == null || getScrollY() + getHeight() >= child.getHeight();
    }

    @Override
    public boolean isReachTheTop() {
        return getScrollY() <= 0;
    }

    @Override
    public void scrollToTop(boolean isSmooth) {
        if (isSmooth) {
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public void scrollToBottom(boolean isSmooth) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // The last reachable offset is the child's height minus the view's height. Math.max keeps
        // it at 0 when the child is shorter, e.g. a 400 px child in a 500 px view.
        int y = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
        if (isSmooth) {
            smoothScrollTo(0, y);
        } else {
            scrollTo(0, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward moves (t greater than oldt) count, so scrolling up away from the bottom
        // never calls the listener. Each further downward change that still ends at the bottom
        // calls it again.
        if (t > oldt && mListener != null && isReachTheBottom()) {
            mListener.onScrollToBottom();
        }
    }
}
