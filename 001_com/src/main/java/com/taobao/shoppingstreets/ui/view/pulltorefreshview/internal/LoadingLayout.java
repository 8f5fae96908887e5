package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;

/**
 * The header (or footer) that a {@link PullToRefreshBase} shows while it is pulled: an image over a
 * small progress view, centred in a frame. Subclasses draw the pull, release and refreshing states
 * through the *Impl hooks; {@link #initLayout} builds the views and may be replaced as a whole.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    /** The pull image; null when a subclass builds its own layout. */
    protected ImageView mHeaderImage;
    /** Shown while refreshing; null when a subclass builds its own layout. */
    protected View mHeaderProgress;
    protected LinearLayout mInnerLayout;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        initLayout(context, mode, scrollDirection, attrs);
        reset();
    }

    /** Builds the image and progress views; subclasses that draw otherwise override it. */
    protected void initLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setOrientation(LinearLayout.VERTICAL);
        mInnerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mHeaderImage = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (24 * density), (int) (30 * density));
        imageParams.topMargin = (int) (25 * density);
        mInnerLayout.addView(mHeaderImage, imageParams);
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            Drawable drawable = context.getResources().getDrawable(resId);
            mHeaderImage.setImageDrawable(drawable);
            onLoadingDrawableSet(drawable);
        }

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        mHeaderProgress = progress;
        mInnerLayout.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mInnerLayout, params);
    }

    /** How far the owner must pull to reach the release state, in pixels. */
    public int getContentSize() {
        if (mInnerLayout != null) {
            if (mInnerLayout.getHeight() > 0) {
                return mInnerLayout.getHeight();
            }
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (mInnerLayout.getMeasuredHeight() > 0) {
                return mInnerLayout.getMeasuredHeight();
            }
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Sets the height (vertical) or width the owner gives this layout. */
    public final void setHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    /** Called while pulling with the pulled distance over {@link #getContentSize()}. */
    public final void onPull(float scaleOfLayout) {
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

    public final void hideAllViews() {
        if (mInnerLayout != null) {
            mInnerLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void showInvisibleViews() {
        if (mInnerLayout != null) {
            mInnerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        if (mHeaderImage != null) {
            mHeaderImage.setImageDrawable(drawable);
        }
        onLoadingDrawableSet(drawable);
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
