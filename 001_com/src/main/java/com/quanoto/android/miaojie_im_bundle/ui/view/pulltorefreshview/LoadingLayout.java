/*
 * Builds the view tree of a pull-to-refresh loading indicator in code and forwards each state
 * change to one subclass hook. The constructor builds the views, then calls reset, so a subclass's
 * resetImpl, getDefaultDrawableResId and onLoadingDrawableSet run inside this constructor, before
 * the subclass's own fields are set. The public final state methods each call one abstract Impl
 * method with no logic of their own.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The loading view of a pull to refresh: a pull image ({@link #mHeaderImage}, laid out in a
 * vertical {@link LinearLayout}) over a small progress view. Subclasses draw the pull, release,
 * refreshing and reset states.
 */
public abstract class LoadingLayout extends FrameLayout {

    /** Which end of the list the layout sits at. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    protected final Mode mMode;
    /**
     * Stored for subclasses; this class lays out the same way whatever the value.
     */
    protected final Orientation mScrollDirection;

    protected ImageView mHeaderImage;
    /** Shown while refreshing. */
    protected View mHeaderProgress;
    /**
     * Holds the image above the progress view; it is the only child added to this frame.
     */
    protected LinearLayout mInnerLayout;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // initLayout must come before reset so the views exist when resetImpl runs.
        initLayout(context, mode);
        reset();
    }

    private void initLayout(Context context, Mode mode) {
        // Sizes are in dp scaled by density and truncated to pixels; at density 1.5 the image is
        // 36x45 px and the top margin 37 px.
        float density = context.getResources().getDisplayMetrics().density;
        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.VERTICAL);
        mInnerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mHeaderImage = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (24 * density), (int) (30 * density));
        imageParams.topMargin = (int) (25 * density);
        mInnerLayout.addView(mHeaderImage, imageParams);
        // A result of 0 means no default image, so the image stays empty until setLoadingDrawable
        // is called.
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(context.getResources().getDrawable(resId));
        }

        // A small spinner that starts hidden; subclasses decide when to show it.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        mHeaderProgress = progress;
        mInnerLayout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The content is pinned to the bottom for PULL_FROM_START and to the top for
        // PULL_FROM_END, centred horizontally either way.
        params.gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mInnerLayout, params);
    }

    public final void onPull(float scaleOfLayout) {
        // Passes the pull amount on unchanged; its scale is set by the caller.
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    /**
     * A null drawable clears the image and is still passed to onLoadingDrawableSet.
     */
    public void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /**
     * Return 0 for no default image.
     */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
