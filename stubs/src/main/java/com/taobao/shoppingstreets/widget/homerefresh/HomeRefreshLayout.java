/* Stand-in for the app's home pull-to-refresh layout (com.taobao.shoppingstreets.widget.homerefresh), which the first commit does not hold: written from its callers against the SmartRefreshLayout 1.x API they use. */
package com.taobao.shoppingstreets.widget.homerefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quanoto.android.feeds_video_bundle.homerefresh.OnHomeMultiPurposeListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A layout whose content can be pulled down to refresh and pulled up to load more. The content
 * (the first child) follows the finger at half its speed; let go past the header (footer) height,
 * the layout refreshes (loads) until {@link #finishRefresh()} ({@link #finishLoadmore(int)}),
 * otherwise it springs back. The multi-purpose listener hears the header and footer move; no
 * header or footer view is drawn, so it gets null for them.
 */
public class HomeRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final long SPRING_MS = 250;

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private OnRefreshLoadmoreListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;
    private ScrollBoundaryDecider boundaryDecider;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** Content offset in pixels: positive pulled down (header), negative pulled up (footer). */
    private int offset;
    private ValueAnimator animator;

    public HomeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
    }

    public HomeRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public HomeRefreshLayout setEnableLoadmore(boolean enabled) {
        enableLoadmore = enabled;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as if the user had pulled; false when refreshing is off or busy. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    public HomeRefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderFinish(null, true);
            }
            springTo(0);
        }
        return this;
    }

    public HomeRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onFooterFinish(null, true);
                    }
                    springTo(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Plays the header's way back to the top while the refresh goes on, telling an
     * {@link OnHomeMultiPurposeListener} each step.
     */
    public void fakeAnimSpinner() {
        final int from = offset;
        ValueAnimator fake = ValueAnimator.ofInt(from, 0);
        fake.setDuration(SPRING_MS);
        fake.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (multiPurposeListener instanceof OnHomeMultiPurposeListener) {
                    ((OnHomeMultiPurposeListener) multiPurposeListener)
                            .onFakeHeaderReleasing(null, value / (float) headerHeight, value, headerHeight, headerHeight);
                }
            }
        });
        fake.start();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefreshNow() {
        View content = content();
        if (!enableRefresh || refreshing || loading || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canLoadmoreNow() {
        View content = content();
        if (!enableLoadmore || refreshing || loading || content == null) {
            return false;
        }
        return boundaryDecider != null ? boundaryDecider.canLoadmore(content) : !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canRefreshNow()) || (dy < 0 && canLoadmoreNow()))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int next = offset + (int) ((ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                    moveTo(next, true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void release() {
        if (offset >= headerHeight) {
            startRefresh();
        } else if (-offset >= footerHeight) {
            loading = true;
            springTo(-footerHeight);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterStartAnimator(null, footerHeight, footerHeight);
            }
            if (refreshListener != null) {
                refreshListener.onLoadmore(this);
            }
        } else {
            springTo(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        springTo(headerHeight);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(null, headerHeight, headerHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void springTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SPRING_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveTo(int value, boolean byFinger) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (multiPurposeListener == null) {
            return;
        }
        if (value >= 0) {
            float percent = value / (float) headerHeight;
            if (byFinger) {
                multiPurposeListener.onHeaderPulling(null, percent, value, headerHeight, headerHeight);
            } else {
                multiPurposeListener.onHeaderReleasing(null, percent, value, headerHeight, headerHeight);
            }
        } else {
            float percent = -value / (float) footerHeight;
            if (byFinger) {
                multiPurposeListener.onFooterPulling(null, percent, -value, footerHeight, footerHeight);
            } else {
                multiPurposeListener.onFooterReleasing(null, percent, -value, footerHeight, footerHeight);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
