/*
 * Wraps MiaojieLoadingLayout as a footer for the SmartRefreshLayout library, centered inside this
 * view. onStateChanged stores the latest state and passes the pull-up, release and loading changes
 * to the layout. onMoving reads that stored state to decide whether to stretch the icon or keep
 * the loading look. onFinish resets the layout.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanoto.android.miaojie_im_bundle.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class RefreshFooterView extends SimpleComponent implements RefreshFooter {


    /**
     * Starts as PullDownToRefresh, a state that neither switch case nor onMoving handles.
     */
    private RefreshState newState = RefreshState.PullDownToRefresh;
    private final MiaojieLoadingLayout miaojieLoadingLayout;
    public RefreshFooterView(Context context) {
        this(context, null);
    }


    public RefreshFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

        miaojieLoadingLayout = new MiaojieLoadingLayout(context, LoadingLayout.Mode.PULL_FROM_END, LoadingLayout.Orientation.VERTICAL, a);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(miaojieLoadingLayout,  params);
        // Recycled only after the loading layout's constructor has read the attributes.
        a.recycle();

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        this.newState = newState;
        switch (newState) {
            case PullUpToLoad:
                // Selects the refresh icon. onPullImpl(0) then stays below the threshold, so the
                // small default icon shows until the drag grows.
                miaojieLoadingLayout.pullToRefresh();
                miaojieLoadingLayout.onPullImpl(0);
                break;
            case ReleaseToLoad:
                miaojieLoadingLayout.releaseToRefresh();
                break;
            case Loading:
                miaojieLoadingLayout.refreshing();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        if (newState == RefreshState.PullUpToLoad && isDragging) {
            // percent is the drag fraction, so 0.75 stretches the icon to 42dp, and 1.0 or more
            // caps it at 56dp.
            miaojieLoadingLayout.onPullImpl(percent);
        }
        // After release, every move collapses the icon and keeps the loading look while loading.
        if (!isDragging) {
            miaojieLoadingLayout.onPullImpl(0);
            if (newState == RefreshState.Loading) {
                miaojieLoadingLayout.refreshing();
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The reset happens before the superclass call, and the superclass result is returned
        // unchanged.
        miaojieLoadingLayout.reset();
        return super.onFinish(layout, success);
    }

}
