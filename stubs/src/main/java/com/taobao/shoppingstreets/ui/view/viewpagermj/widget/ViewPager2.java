/* Stand-in for the app's own vertical/horizontal pager (com.taobao.shoppingstreets.ui.view.viewpagermj.widget), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.ui.view.viewpagermj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of full-size pages over a {@link RecyclerView}, which is its only child: pages snap
 * one at a time, sideways or up and down. Besides the current page it remembers the page shown
 * before ({@link #getLastItem()}), so a page can be told that it was left.
 */
public class ViewPager2 extends ViewGroup {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;

    public static final int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_DRAGGING = RecyclerView.SCROLL_STATE_DRAGGING;
    public static final int SCROLL_STATE_SETTLING = RecyclerView.SCROLL_STATE_SETTLING;

    /** Hears the pager's scrolling and page changes. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Moves or fades a page by its position relative to the current one (-1, 0, 1 ...). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<OnPageChangeCallback>();
    private PageTransformer pageTransformer;
    private int currentItem;
    private int lastItem = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    private int offscreenPageLimit = -1;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                scrollState = newState;
                if (newState == SCROLL_STATE_IDLE) {
                    int position = snappedPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        select(position);
                    }
                }
                for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
                    callback.onPageScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                dispatchScrolled();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        lastItem = -1;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    /** How many pages on each side of the current one are kept laid out. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        recyclerView.setItemViewCacheSize(Math.max(2, limit * 2));
    }

    public void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
        applyTransformer();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page; it is selected at once, as the scroll to it starts. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
        select(item);
    }

    public int getScrollState() {
        return scrollState;
    }

    /** The page shown before the current one, or -1. */
    public int getLastItem() {
        return lastItem;
    }

    /** The current page's view, or null while it is not laid out. */
    public View getCurrentItemView() {
        return layoutManager.findViewByPosition(currentItem);
    }

    /** The view of the page shown before, or null. */
    public View getLastItemView() {
        return lastItem < 0 ? null : layoutManager.findViewByPosition(lastItem);
    }

    private void select(int position) {
        if (position == currentItem) {
            return;
        }
        lastItem = currentItem;
        currentItem = position;
        for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
            callback.onPageSelected(position);
        }
    }

    private int snappedPosition() {
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean horizontal = getOrientation() == ORIENTATION_HORIZONTAL;
        int size = horizontal ? firstView.getWidth() : firstView.getHeight();
        int start = horizontal ? firstView.getLeft() : firstView.getTop();
        return size > 0 && -start > size / 2 ? first + 1 : first;
    }

    private void dispatchScrolled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView != null) {
            boolean horizontal = getOrientation() == ORIENTATION_HORIZONTAL;
            int size = horizontal ? firstView.getWidth() : firstView.getHeight();
            int offsetPx = -(horizontal ? firstView.getLeft() : firstView.getTop());
            float offset = size > 0 ? (float) offsetPx / size : 0f;
            for (OnPageChangeCallback callback : new ArrayList<OnPageChangeCallback>(callbacks)) {
                callback.onPageScrolled(first, offset, offsetPx);
            }
        }
        applyTransformer();
    }

    private void applyTransformer() {
        if (pageTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == ORIENTATION_HORIZONTAL;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            int size = horizontal ? page.getWidth() : page.getHeight();
            if (size == 0) {
                continue;
            }
            float position = (float) (horizontal ? page.getLeft() : page.getTop()) / size;
            pageTransformer.transformPage(page, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(recyclerView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(recyclerView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recyclerView.layout(0, 0, r - l, b - t);
        applyTransformer();
    }
}
