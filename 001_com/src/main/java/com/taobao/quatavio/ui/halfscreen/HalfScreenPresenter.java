/*
 * Shows one bottom-sheet card at a time over a FragmentActivity and animates it in and out. A URL
 * becomes a Weex or H5 fragment, which is wrapped in a CommonHalfScreenCard. The show and hide
 * paths dim a black background and slide the card's content view vertically. isShowing and
 * mHalfScreenCard are the shared state: a non-null card blocks further shows, and isShowing stops
 * show or hide from running twice. The setters mostly forward to HalfScreenView, whose stored
 * default state and alpha are read at the next show or hide.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taobao.android.weex_ability.page.WeexFragment;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.shoppingstreets.backpress.BackPressable;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.utils.UIUtils;

/*
 * 半屏Card presenter
 */
public class HalfScreenPresenter implements BackPressable.Observer, LifecycleObserver {
    /**
     * Set in showNewBaseCard and cleared in hideNewBaseCard, so repeated show or hide calls do
     * nothing after the first.
     */
    private boolean isShowing = false;
    private HalfScreenView mHalfScreenView;
    /**
     * Each animator is kept so that starting a new one cancels the one still running, and two
     * animators never write the same property.
     */
    private ValueAnimator mBackgroundAnimator;
    private ValueAnimator mBottomContainerAnimator;
    private FragmentActivity mActivity;
    /**
     * Card currently owned; while non-null, showHalfScreenCard ignores new requests, and
     * hideNewBaseCard clears it.
     */
    private AbstractHalfScreenCard mHalfScreenCard;
    private BackPageTransformHelper backPageTransformHelper;
    private Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The presenter is given to the view before anything else so the view's sheet callbacks and
     * outside taps can reach hide() and onSlide(); the lifecycle observer makes onDestroy run with
     * the activity.
     */
    public HalfScreenPresenter(FragmentActivity activity) {
        this.mActivity = activity;
        backPageTransformHelper = new BackPageTransformHelper(mActivity);
        mHalfScreenView = new HalfScreenView(this.mActivity);
        mHalfScreenView.setPresenter(this);
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * URLs containing Constants.WH_WX go to Weex: WeexFragment when "weex_mode" is present,
     * otherwise WXPageFragment. Every other URL loads in H5CommonFragment without the left top
     * bar. The url must be non-null, because contains() is called on it.
     */
    private Fragment createNodeFragment(String url) {
        Fragment fragment;
        if (url.contains(Constants.WH_WX)) {
            if (url.contains("weex_mode")) {
                fragment = WeexFragment.newInstance(url, url, null, null, null);
            } else {
                fragment = (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(mActivity, WXPageFragment.class, url, url, null);
            }
        } else {
            fragment = new H5CommonFragment();
            Bundle data = new Bundle();
            data.putString("load_url_key", url);
            data.putBoolean("need_left_topbar", false);
            fragment.setArguments(data);
        }
        return fragment;
    }

    private boolean isNotNullContext() {
        return mActivity != null;
    }

    /**
     * Fades the view's background between transparent black and black at the given alpha. For
     * example, alpha 0.5 peaks at component (int)(255*0.5) = 127.
     */
    private void startBackgroundAnimation(View view, boolean in, float alpha) {
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
            mBackgroundAnimator = null;
        }

        // With zero alpha there is nothing to fade, so the background is cleared at once. This
        // happens only when the view exists.
        if (alpha == 0 && view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            return;
        }

        mBackgroundAnimator = ValueAnimator.ofFloat(in ? 0 : alpha, in ? alpha : 0);
        mBackgroundAnimator.setDuration(165);
        mBackgroundAnimator.setInterpolator(new MotionCurveXStandardInterpolator());
        mBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float degree = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int) (255 * degree)));
                }
            }
        });
        mBackgroundAnimator.start();
    }

    private void startBottomContainerInAnimation(View contentView, boolean isInAnim) {
        if (mBottomContainerAnimator != null) {
            mBottomContainerAnimator.cancel();
            mBottomContainerAnimator = null;
        }

        // The value is a fraction of screen height: showing goes 1 to 0 (from one screen below
        // into place) over 965 ms, and hiding goes 0 to 1 over 150 ms.
        mBottomContainerAnimator = ValueAnimator.ofFloat(isInAnim ? 1 : 0, isInAnim ? 0 : 1);
        mBottomContainerAnimator.setDuration(isInAnim ? 965 : 150);
        mBottomContainerAnimator.setInterpolator(new MotionCurveXStandardInterpolator());
        mBottomContainerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float degree = (float) animation.getAnimatedValue();
                // For example, a 2000 px screen at degree 0.25 gives translationY 500 px.
                if (contentView != null) contentView.setTranslationY(UIUtils.getScreenHeight(contentView.getContext()) * degree);
            }
        });
        mBottomContainerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is added when the show animation starts and removed only when the hide
                // animation ends, so it stays visible while sliding out. ValueAnimator.cancel()
                // also fires onAnimationEnd, so cancelling a hide removes the view.
                if (isInAnim) {
                    mHalfScreenView.addView(contentView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isInAnim) {
                    mHalfScreenView.removeView(contentView);
                }
            }
        });
        mBottomContainerAnimator.start();
    }

    public int getPeekHeight() {
        if (mHalfScreenView == null) {
            return 0;
        }
        return mHalfScreenView.getPeekHeight();
    }

    /*
     * 外部调用隐藏当前NewBaseCard
     */
    public void hide() {
        // Does nothing when no card is held.
        if (mHalfScreenCard != null) {
            hideNewBaseCard(mHalfScreenCard);
        }
    }

    /*
     * 隐藏阴影背景和底部容器，然后调用NewBaseCard的对应方法
     */
    protected void hideNewBaseCard(AbstractHalfScreenCard card) {
        // The slot is freed before the isShowing check, so a card that never reached
        // showNewBaseCard still lets a later card be shown.
        mHalfScreenCard = null;
        if (!isShowing) {
            return;
        }
        isShowing = false;
        mHalfScreenView.scrollToDefaultLine();
        // The state passed to onHide is read after scrollToDefaultLine has requested the default
        // state.
        backPageTransformHelper.onHide(mHalfScreenView.getState());
        // Fades from the configured alpha back to transparent.
        startBackgroundAnimation(mHalfScreenView.getBottomSheetFrameLayout(), false, mHalfScreenView.getAlpha());
        startBottomContainerInAnimation(card.getContentView(), false);
        // Unregistering means later back presses are no longer consumed by this presenter.
        if (mActivity instanceof BackPressable.Observable) {
            ((BackPressable.Observable) mActivity).unregister(this);
        }
    }

    /*
     * 当前半屏卡片是否处于打开状态
     */
    @Override
    public boolean onBackPress() {
        // Back is consumed only while a card is showing; otherwise false lets the activity handle
        // it.
        if (isShowing && mHalfScreenCard != null) {
            mHalfScreenCard.hide();
            return true;
        }
        return false;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // present为弹窗管理，生命周期应该和Activity保持一致
        if (sHandler != null) {
            // Drops every pending callback on the main-thread handler before releasing it.
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
    }

    public void onSlide(float slideOffset) {
        if (backPageTransformHelper != null) {
            backPageTransformHelper.onSlide(slideOffset);
        }
    }

    /*
     * 外部调用滑动到某锚点
     */
    public void scrollToLine(String line) {
        // Empty lines are ignored. A low line maps to STATE_COLLAPSED and any other line to
        // STATE_EXPANDED.
        if (mHalfScreenView == null || TextUtils.isEmpty(line)) {
            return;
        }
        boolean isLowLine = HalfScreenLineHelper.isLowLine(line);
        mHalfScreenView.scrollTo(isLowLine ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /*
     * 外部调用设置当前初始默认锚点
     */
    public void setDefaultLine(String line) {
        if (mHalfScreenView == null) return;
        // Only stores the default; the sheet moves to it on the next show or hide through
        // scrollToDefaultLine.
        boolean isLowLine = HalfScreenLineHelper.isLowLine(line);
        mHalfScreenView.setDefaultState(isLowLine ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

    /*
     * 设置半屏卡片是否能手势拖动
     */
    public void setDraggable(boolean isDraggable) {
        if (mHalfScreenView != null) {
            mHalfScreenView.setDraggable(isDraggable);
        }
    }

    /*
     * 设置半屏卡片能否隐藏(即当最大下滑时，关闭半屏)
     */
    public void setHideable(boolean isHideable) {
        if (mHalfScreenView != null) {
            mHalfScreenView.setHideable(isHideable);
        }
    }

    /*
     * 设置某锚点比例，区间为 (0, 1]
     */
    public void setHighRatio(float ratio) {
        if (!isNotNullContext()) {
            return;
        }

        // ratio is the share of screen height the expanded sheet covers; values outside (0, 1] are
        // ignored.
        if (mHalfScreenView == null || ratio <= 0 || ratio > 1) {
            return;
        }

        int screenHeight = UIUtils.getScreenHeight(mActivity);
        // For example, a 2000 px screen with ratio 0.8 gives an offset of 400 px from the top, and
        // ratio 1 gives 0.
        int expandedOffset = (int) (screenHeight * (1 - ratio));
        mHalfScreenView.setExpandedOffset(expandedOffset);
    }

    /*
     * 设置下方锚点比例，区间为 [0, 1)
     */
    public void setLowRatio(float ratio) {
        if (!isNotNullContext()) {
            return;
        }

        // Values outside [0, 1) are ignored; valid ones pass straight to the container's peek
        // ratio.
        if (mHalfScreenView == null || ratio < 0 || ratio >= 1) {
            return;
        }

        mHalfScreenView.setPeekRatio(ratio);
    }

    /*
     * 设置最上面半屏容器背景透明度
     */
    public void setShadowAlpha(float shadowAlpha) {
        if (mHalfScreenView != null) {
            // Stored only; the new alpha takes effect on the next show or hide animation, not
            // immediately.
            mHalfScreenView.setAlpha(shadowAlpha);
        }
    }

    /*
     * 设置点击半屏外区域可以隐藏半屏
     */
    public void setTapBgCloseable(boolean isClick) {
        if (mHalfScreenView != null) {
            // The flag is inverted: true here means outside taps are allowed to close the sheet.
            mHalfScreenView.setForbiddenHideOnTouchOutside(!isClick);
        }
    }

    /*
     * 显示url所指的半屏卡片
     */
    public void showCommonHalfScreenCard(String url) {
        // Null or empty URLs are rejected here because createNodeFragment calls contains() on
        // them.
        if (TextUtils.isEmpty(url)){
            return;
        }
        Fragment fragment = createNodeFragment(url);
        showHalfScreenCard(fragment);
    }

    public void showHalfScreenCard(Fragment fragment) {
        if (!isNotNullContext()) {
            return;
        }

        // While a card is held, a second request is dropped rather than queued.
        if (mHalfScreenCard != null) {
            return;
        }
        // The card receives this presenter along with the activity.
        CommonHalfScreenCard card = new CommonHalfScreenCard(mActivity, this);
        mHalfScreenCard = card;
        card.setFragment(fragment);
        card.show();
    }

    /*
     * 展开阴影背景和底部容器，然后调用NewBaseCard对应方法
     */
    protected void showNewBaseCard(AbstractHalfScreenCard card) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // The sheet is reset to its default line before the entry animation, and onShow is given
        // that default state.
        mHalfScreenView.scrollToDefaultLine();
        backPageTransformHelper.onShow(mHalfScreenView.getDefaultState());
        startBackgroundAnimation(mHalfScreenView.getBottomSheetFrameLayout(), true, mHalfScreenView.getAlpha());
        startBottomContainerInAnimation(card.getContentView(), true);
        // Registering lets onBackPress close the card while it is showing.
        if (mActivity instanceof BackPressable.Observable) {
            ((BackPressable.Observable) mActivity).register(this);
        }
    }

}
