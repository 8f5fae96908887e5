/* Stand-in for the video SDK's views (com.taobao.taopai.business.view): a scroll view that reports its scrolling. See README. */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells its listener each scroll change and, when scrolling has stopped
 * for a moment, the idle state (0).
 */
public class ObservableNestedScrollView extends NestedScrollView {

    private static final long IDLE_DELAY_MS = 100L;

    private OnScrollListener mListener;
    private final Runnable mIdle = () -> {
        if (mListener != null) {
            mListener.onScrollStateChanged(this, 0);
        }
    };

    public ObservableNestedScrollView(Context context) {
        this(context, null);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(this, l, t, oldl, oldt);
        }
        removeCallbacks(mIdle);
        postDelayed(mIdle, IDLE_DELAY_MS);
    }

    /** Hears the scroll position change and the scroll state (0: idle). */
    public interface OnScrollListener {
        void onScroll(NestedScrollView scrollView, int left, int top, int oldLeft, int oldTop);

        void onScrollStateChanged(NestedScrollView scrollView, int scrollState);
    }
}
