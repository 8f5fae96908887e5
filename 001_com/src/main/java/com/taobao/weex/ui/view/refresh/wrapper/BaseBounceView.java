package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

/** A view of type T (a list or scroller) inside a swipe layout for pull to refresh and load. */
public abstract class BaseBounceView<T extends View> extends FrameLayout {
    protected WXSwipeLayout swipeLayout;
    private final int mOrientation;
    private T mInnerView;

    public BaseBounceView(Context context, int orientation) {
        this(context, null, orientation);
    }

    public BaseBounceView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        mOrientation = orientation;
    }

    /** Makes the swipe layout and the inner view; subclasses call it once they are ready. */
    protected void init(Context context) {
        swipeLayout = new WXSwipeLayout(context);
        mInnerView = setInnerView(context);
        if (mInnerView != null) {
            swipeLayout.addTargetView(mInnerView);
        }
        addView(swipeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Makes the inner view. */
    public abstract T setInnerView(Context context);

    public T getInnerView() {
        return mInnerView;
    }

    public WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public boolean isVertical() {
        return mOrientation == 1;
    }

    public void finishPullRefresh() {
        if (swipeLayout != null) {
            swipeLayout.finishPullRefresh();
        }
    }

    public void finishPullLoad() {
        if (swipeLayout != null) {
            swipeLayout.finishPullLoad();
        }
    }

    /** The refresh finished (the list is told by subclasses). */
    public abstract void onRefreshingComplete();

    /** The load finished (the list is told by subclasses). */
    public abstract void onLoadmoreComplete();
}
