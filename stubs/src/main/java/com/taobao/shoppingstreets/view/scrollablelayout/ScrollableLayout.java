/* Stand-in for the scrollable-layout widget (com.taobao.shoppingstreets.view.scrollablelayout), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroller whose content (its only child) scrolls as a whole and tells a listener
 * where it stands on every move.
 */
public class ScrollableLayout extends ScrollView {

    /** Told the scroll position (pixels from the top) on every move. */
    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private OnScrollListener onScrollListener;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** Whether the content stands at its top. */
    public boolean isTop() {
        return getScrollY() <= 0;
    }

    /** Whether the content is scrolled to its end. */
    public boolean isBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        return getScrollY() >= getChildAt(0).getHeight() - getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }
}
