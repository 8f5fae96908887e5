/*
 * Draws the pull-to-refresh header as a 24dp-wide image whose background drawable and height
 * follow the pull distance. Pulling past a threshold swaps the drawable and stretches the image.
 * pullToRefreshImpl picks the refresh drawable, refreshingImpl shows the loading drawable and the
 * progress view, and resetImpl restores the starting look.
 */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.quatavio.utils.UIUtils;

public class MiaojieLoadingLayout extends LoadingLayout {

    /**
     * Drawable shown once the pull passes the threshold; pullToRefreshImpl switches it to the
     * refresh image and resetImpl switches it back.
     */
    private int refreshTopResId = R.drawable.refresh_top_normal;

    public MiaojieLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // Clears the image drawable so that only the background resource shows.
        mHeaderImage.setImageDrawable(null);
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.refresh_top_default;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();

        params.width = UIUtils.dip2px(getContext(), 24);

        // 0.5357 is about 30/56, the point where 56dp times the scale reaches the fixed 30dp. The
        // height therefore grows without a jump; for example a scale of 0.8 gives 44.8dp, and 1 or
        // more caps it at 56dp.
        if(scaleOfLayout < 0.5357f) {
            params.height = UIUtils.dip2px(getContext(), 30);
            mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        } else {
            mHeaderImage.setBackgroundResource(refreshTopResId);
            if(scaleOfLayout < 1) {
                params.height = UIUtils.dip2px(getContext(), 56 * scaleOfLayout);
            } else {
                params.height = UIUtils.dip2px(getContext(), 56);
            }
        }
        mHeaderImage.requestLayout();
    }

    @Override
    protected void pullToRefreshImpl() {
        refreshTopResId = R.drawable.refresh_top_refresh;
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void refreshingImpl() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        // While refreshing the image drops its top margin and is fixed at 30dp high, with the
        // progress view shown beside it.
        params.topMargin = UIUtils.dip2px(getContext(), 0);
        params.height = UIUtils.dip2px(getContext(), 30);
        mHeaderImage.requestLayout();
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_loading);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetImpl() {
        refreshTopResId = R.drawable.refresh_top_normal;
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        // Restores the 25dp top margin that refreshingImpl cleared.
        params.topMargin = UIUtils.dip2px(getContext(), 25);
        mHeaderImage.requestLayout();
    }
}
