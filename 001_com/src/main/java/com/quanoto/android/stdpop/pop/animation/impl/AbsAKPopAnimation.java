/*
 * Base for popup enter and exit animations on Android Animator: subclasses create the in and out
 * animators and record the ranges they animate, and this class sets durations and interpolators,
 * attaches listeners and starts them. show hides the view, posts the work to the view's thread,
 * and reveals the view once an ObjectAnimator passes 10% or the animation ends. dismiss builds and
 * starts the out animator at once. Each start, end and update goes to the optional callback with
 * an AnimatorWrapper holding property name, recorded range, duration and animator.
 */
package com.quanoto.android.stdpop.pop.animation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.quanoto.android.stdpop.pop.PopConfiguration;
import com.quanoto.android.stdpop.pop.animation.AnimatorWrapper;
import com.quanoto.android.stdpop.pop.animation.IAKPopAnimation;
import com.quanoto.android.stdpop.pop.animation.IAKPopAnimationCallback;

public abstract class AbsAKPopAnimation<InAnimation extends Animator, OutAnimation extends Animator> implements IAKPopAnimation, Cloneable {

    /**
     * Starts from the configured show duration; a positive duration passed to show replaces it for
     * this instance, so later shows without one reuse it.
     */
    protected int duration = PopConfiguration.getShowDuration();

    /**
     * Latest animators, replaced on every show or dismiss and read by isAnimating.
     */
    private InAnimation mInAnimator;
    private OutAnimation mOutAnimator;
    // 入场动画的取值范围
    protected Object inAnimateValue;
    // 出场动画的取值范围
    protected Object outAnimateValue;

    @Override
    public boolean isAnimating() {
        // True only while one of the latest animators has started and not yet ended; before the
        // posted runnable in show runs, the in animator is still unset or the previous one.
        return (mInAnimator != null && mInAnimator.isStarted())
                || (mOutAnimator != null && mOutAnimator.isStarted());
    }

    /**
     * @return 出场动画时长
     */
    @Override
    public long showDurationInMills() {
        // Returns the field, so it reflects any override made by show with a positive duration.
        return duration;
    }

    /**
     * @return 隐藏动画时长
     */
    @Override
    public long dismissDurationInMills() {
        // Unlike the show duration, this never uses the field and always reads the configuration.
        return PopConfiguration.getHideDuration();
    }

    /**
     * 进场动画插值器
     *
     * @return Interpolator
     */
    protected Interpolator provideInInterpolator() {
        // A new instance for each animator; subclasses override to change the easing.
        return new FastOutSlowInInterpolator();
    }

    /**
     * 隐藏动画插值器
     *
     * @return Interpolator
     */
    protected Interpolator provideOutInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    /**
     * 创建进场动画
     *
     * @param view 控件
     * @return InAnimation 动画
     */
    protected abstract InAnimation createInAnimator(View view);

    /**
     * 创建离场动画
     *
     * @param view View
     * @return OutAnimation 动画
     */
    protected abstract OutAnimation createOutAnimator(View view);

    /**
     * @param view 控件
     * @return InAnimation In 动画
     */
    private InAnimation getInAnimator(View view) {
        // Each call builds a fresh animator, and createInAnimator also records inAnimateValue
        // here, before any listener reads it.
        mInAnimator = createInAnimator(view);
        mInAnimator.setDuration(showDurationInMills());
        mInAnimator.setInterpolator(provideInInterpolator());
        return mInAnimator;
    }

    /**
     * @param view 隐藏的控件
     * @return OutAnimation out 动画
     */
    private OutAnimation getOutAnimator(View view) {
        // Same as getInAnimator, taking duration from dismissDurationInMills so the show override
        // does not apply.
        mOutAnimator = createOutAnimator(view);
        mOutAnimator.setDuration(dismissDurationInMills());
        mOutAnimator.setInterpolator(provideOutInterpolator());
        return mOutAnimator;
    }

    @Override
    public void show(final View targetView, View anchor, final IAKPopAnimationCallback callback, int duration) {
        // Zero or negative keeps the previous duration instead of resetting it.
        if (duration > 0) {
            this.duration = duration;
        }
        show(targetView, anchor, callback);
    }

    /**
     * show 动画
     *
     * @param targetView 目标 View
     * @param anchor     锚点
     * @param callback   回调
     */
    @Override
    public void show(final View targetView, View anchor, final IAKPopAnimationCallback callback) {
        // 先隐藏 view，动画开始执行后再显示
        targetView.setVisibility(View.INVISIBLE);
        // Building the animator inside post means the size and window position read by
        // createInAnimator come from a later UI pass, not from the moment show is called, while
        // the view stays invisible.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                mInAnimator = getInAnimator(targetView);
                // The animator is new, so this only clears Animator listeners a subclass may have
                // added in createInAnimator; update listeners are not removed.
                mInAnimator.removeAllListeners();
                mInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (callback != null) {
                            callback.onAnimationStart(new AnimatorWrapper(
                                    getPropertyName(),
                                    inAnimateValue,
                                    animation.getDuration(),
                                    animation));
                        }
                    }

                    // Making the view visible at the end also covers animations that end or are
                    // cancelled before an update passes the 10% mark, and animators that are not
                    // ObjectAnimator.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 显示 view
                        targetView.setVisibility(View.VISIBLE);
                        super.onAnimationEnd(animation);
                        if (callback != null) {
                            callback.onAnimationFinished(new AnimatorWrapper(
                                    getPropertyName(),
                                    inAnimateValue,
                                    animation.getDuration(),
                                    animation));
                        }
                    }
                });
                // Only ObjectAnimator gets the update listener, so other Animator types never call
                // onAnimationUpdate and reveal the view only at the end.
                if (mInAnimator instanceof ObjectAnimator) {
                    ((ObjectAnimator) mInAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Fraction above 0 skips the very first frame, so callers hear about
                            // updates only once motion has begun.
                            if (callback != null && animation.getAnimatedFraction() > 0f) {
                                callback.onAnimationUpdate();
                            }
                            // 当动画执行到 10%，显示 view
                            if (animation.getAnimatedFraction() > 0.1f) {
                                // Runs on every frame past 10%, so setting visibility repeats; the
                                // view appears slightly after the start to avoid a frame at the
                                // off-screen or transparent starting value.
                                targetView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // Started inside the runnable, so the callback's start notification comes after
                // show has already returned.
                mInAnimator.start();
            }
        });
    }

    /**
     * @param view     隐藏的控件动画
     * @param callback 回调
     */
    @Override
    public void dismiss(View view, final IAKPopAnimationCallback callback) {
        // Runs immediately without post and changes no visibility; the view keeps whatever state
        // the out animator leaves it in.
        mOutAnimator = getOutAnimator(view);
        mOutAnimator.removeAllListeners();
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart(new AnimatorWrapper(
                            getPropertyName(),
                            outAnimateValue,
                            animation.getDuration(),
                            animation));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinished(new AnimatorWrapper(
                            getPropertyName(),
                            outAnimateValue,
                            animation.getDuration(),
                            animation));
                }
            }
        });
        // As in show, only an ObjectAnimator reports per-frame updates.
        if (mOutAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) mOutAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (callback != null && animation.getAnimatedFraction() > 0f) {
                        callback.onAnimationUpdate();
                    }
                }
            });
        }
        // Starting replaces mOutAnimator while a running in animator is left alone, so isAnimating
        // can stay true for both.
        mOutAnimator.start();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy, so a clone shares the current animator references and
        // value arrays until its own show or dismiss replaces them.
        return super.clone();
    }
}
