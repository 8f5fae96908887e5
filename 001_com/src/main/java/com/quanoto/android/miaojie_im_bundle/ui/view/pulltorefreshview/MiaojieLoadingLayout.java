/*
 * Turns the inherited loading layout into one whose header image is a background drawable that
 * grows with the pull and changes icon by state. The state hooks share refreshTopResId:
 * pullToRefreshImpl picks the icon for a long pull, onPullImpl sizes the image from the pull
 * fraction, refreshingImpl shrinks it and shows the progress view, and resetImpl restores the idle
 * icon, margin and hidden progress view.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;

public class MiaojieLoadingLayout extends LoadingLayout {
    /**
     * Icon shown once onPullImpl passes its threshold; it starts as the normal icon and is set
     * back to it by resetImpl.
     */
    private int refreshTopResId = R.drawable.refresh_top_normal;
    public MiaojieLoadingLayout(Context context, Mode mode, Orientation scrollDirection,
                            TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The icon is drawn as a background, so the image content is cleared to keep the two from
        // drawing at once.
        mHeaderImage.setImageDrawable(null);
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        params.width = SizeUtils.dp2px(24);

        // Below the threshold show the small default icon; above it stretch the icon with the pull
        if (scaleOfLayout < 0.5357f) {
            params.height = SizeUtils.dp2px(30);
            mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        } else {
            mHeaderImage.setBackgroundResource(refreshTopResId);
            if (scaleOfLayout < 1.0f) {
                // The height grows in step with the pull, so a fraction of 0.75 gives dp2px(42).
                // The 0.5357 threshold is where 56 × scale reaches the 30dp default height, so the
                // switch causes no jump in size.
                params.height = SizeUtils.dp2px(56 * scaleOfLayout);
            } else {
                params.height = SizeUtils.dp2px(56);
            }
        }
        mHeaderImage.requestLayout();

    }

    @Override
    protected void refreshingImpl() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();

        // A zero top margin and a 30dp height shrink the image back to the default size for the
        // loading icon.
        params.topMargin = SizeUtils.dp2px(0);
        params.height = SizeUtils.dp2px(30);
        mHeaderImage.requestLayout();
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_loading);

        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void pullToRefreshImpl() {
        refreshTopResId = R.drawable.refresh_top_refresh;
    }

    @Override
    protected void resetImpl() {
        refreshTopResId = R.drawable.refresh_top_normal;
        mHeaderImage.setBackgroundResource(R.drawable.refresh_top_default);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderImage.getLayoutParams();
        // Puts back the 25dp top margin that refreshingImpl set to zero.
        params.topMargin = SizeUtils.dp2px(25);
        mHeaderImage.requestLayout();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.refresh_top_default;
    }
}
