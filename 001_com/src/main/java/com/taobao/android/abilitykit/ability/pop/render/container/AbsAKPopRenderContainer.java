/*
 * Hosts a pop-up in a full-size frame whose translucent background fades in and out while a
 * pluggable renderer builds the content view. show stores the config, sets up the vertical drag
 * helper and an optional tap-to-close listener, starts the background fade, then asks the
 * IAKPopRender from providePopRender to render. The rendered view goes into a round-cornered
 * wrapper only once the view exists and the container has a non-zero size, so onSizeChanged and
 * the render callback both lead to the same attach step. dismiss runs the config's exit animation
 * and then calls the dismiss listener, while a gesture close calls that listener directly.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.quanoto.android.stdpop.pop.animation.AnimatorWrapper;
import com.quanoto.android.stdpop.pop.animation.IAKPopAnimation;
import com.quanoto.android.stdpop.pop.animation.IAKPopAnimationCallback;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerGestureAnimation;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRenderContainerVerticalGesture;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRoundCornerFrameLayout;

/**
 * 弹窗渲染容器层抽象类
 */
public abstract class AbsAKPopRenderContainer extends FrameLayout implements IAKRenderContainer {
    /**
     * Radius for the wrapper's two top corners, converted once in the constructor from
     * mDefaultPopCornerRadiusInDp; for example, 27dp at density 3.0 gives 81px.
     */
    public final int mDefaultPopCornerRadiusInPx;
    /**
     * The current background fade. It is replaced on each show and dismiss and cancelled on
     * detach, so at most one animator set up here drives the background colour.
     */
    @Nullable
    public ValueAnimator mBackgroundAnimator;
    /**
     * Fallback colour used when the background mode is not "color", the style is empty, or parsing
     * fails.
     */
    @NonNull
    public final String DEFAULT_BACKGROUND_COLOR = "#4D000000";
    public final int mDefaultPopCornerRadiusInDp = 27;

    /**
     * Makes addContentViewToWrapperLayout wrap and add the content view at most once, even though
     * both onSizeChanged and a render success call it.
     */
    public boolean mHasContentViewAttached = false;
    /**
     * Last size from onSizeChanged. It stays zero until the first layout, which blocks attaching
     * content and setting gesture heights.
     */
    public int mHeight;
    public int mWidth;

    @Nullable
    public AKPopConfig mConfig;
    @Nullable
    public IAKPopRender mPopRender;
    @Nullable
    public View mContentView;

    @Nullable
    public AKPopRenderContainerVerticalGesture mGestureUtil;
    @Nullable
    public Runnable mOnDismissCallback;

    /**
     * Created in setupContentWrapper on the first attach and null before that, yet the touch
     * methods pass it to the gesture helper.
     */
    public AKPopRoundCornerFrameLayout mContentWrapperLayout;

    public AbsAKPopRenderContainer(@NonNull Context context) {
        super(context);
        // This runs from the base constructor, before a subclass's own field initialisers, so an
        // implementation must not depend on its instance fields.
        mPopRender = providePopRender();
        mDefaultPopCornerRadiusInPx = dip2px(context, mDefaultPopCornerRadiusInDp);
    }

    @NonNull
    public abstract IAKPopRender providePopRender();

    /**
     * A subclass that overrides show must call this, because it sets mConfig, the gesture handling
     * and the render chain that dismiss and the touch methods rely on.
     */
    @Override
    @CallSuper
    public void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View preView, @NonNull IAKPopRenderCallback callback) {
        // Init runs first so that mConfig and the gesture helper exist before the renderer can
        // call back.
        doInit(config);
        animationBackgroundColor(getBackgroundColor(config.getBackgroundMode(), config.getBackgroundStyle()), true);
        doRender(context, config, preView, callback);
    }

    /**
     * The background starts fading out at once while the content runs its exit animation. The
     * listener runs when that animation finishes or reports failure, or immediately when there is
     * no view or config to animate.
     */
    @Override
    public void dismiss() {
        if (mConfig != null) {
            animationBackgroundColor(getBackgroundColor(mConfig.getBackgroundMode(), mConfig.getBackgroundStyle()), false);
        }
        // 有 contentView 且 AKPopConfig 不为空则处理动画
        if (mContentView != null && mConfig != null) {
            doAnimation(false, mContentView, mConfig, new IAKPopAnimationCallback() {
                @Override
                public void onAnimationStart(AnimatorWrapper wrapper) {
                }

                @Override
                public void onAnimationFinished(AnimatorWrapper wrapper) {
                    realDismiss();
                }

                @Override
                public void onAnimationUpdate() {
                }

                // Reached when an animation is already running, so the pop still closes instead of
                // waiting for it.
                @Override
                public void onAnimationFailure(IAKPopAnimation animation) {
                    realDismiss();
                }
            });
        } else {
            realDismiss();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable Runnable callback) {
        mOnDismissCallback = callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the renderer release its content, and stops any fade so it no longer sets colours
        // on a detached view.
        if (mPopRender != null) {
            mPopRender.onRenderDetached();
        }
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
            mBackgroundAnimator = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper sees every event so it can track the drag. The container claims the stream
        // only on UP or CANCEL, and only when the helper asks for it; all other events fall
        // through to normal FrameLayout handling.
        if (mGestureUtil != null) {
            boolean interceptTouchEvent = mGestureUtil.onInterceptTouchEvent(ev, mContentWrapperLayout);
            // 触摸结束或取消时，若手势要求拦截则优先处理手势
            int pointerAction = ev.getActionMasked();
            boolean isActionFinishedEvent = MotionEvent.ACTION_CANCEL == pointerAction || MotionEvent.ACTION_UP == pointerAction;
            if (isActionFinishedEvent && interceptTouchEvent) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Forwards the child's request so the drag helper also stops treating the gesture as its
        // own.
        if (mGestureUtil != null) {
            mGestureUtil.requestDisallowInterceptTouchEvent(mContentWrapperLayout, disallowIntercept);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;

        // A size change re-derives the drag heights and retries attaching content that was
        // rendered before layout.
        updateGestureConfig(mWidth, mHeight, mConfig);
        addContentViewToWrapperLayout(mContentView, mConfig);
    }

    private void addContentViewToWrapperLayout(@Nullable View contentView, @Nullable AKPopConfig config) {
        // Attaching needs all of these: not attached yet, a positive size, a rendered view and a
        // config. The flag is set before adding, so a re-entrant call cannot add the view twice.
        if (mHasContentViewAttached || mWidth <= 0 || mHeight <= 0) {
            return;
        }

        if (contentView == null) {
            return;
        }

        if (config == null) {
            return;
        }

        mHasContentViewAttached = true;

        // Clickable content consumes taps, so a tap inside the pop does not reach the container's
        // tap-to-close listener.
        contentView.setClickable(true);
        setupContentWrapper(config);
        mContentWrapperLayout.addView(contentView);
    }

    /**
     * Only notifies the listener; removing the container from its parent is left to whoever
     * registered it.
     */
    private void realDismiss() {
        if (mOnDismissCallback != null) {
            mOnDismissCallback.run();
        }
    }

    private void doRender(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View preView, @NonNull IAKPopRenderCallback callback) {
        // Reports error 10000 when no renderer was provided. Otherwise it wraps the caller's
        // callback so the view is stored, attached and animated in before success is passed on.
        if (mPopRender == null) {
            callback.onRenderFailed(new AKAbilityError(10000, "render is null"));
            return;
        }

        mPopRender.render(context, config, preView, new IAKPopRenderCallback() {
            @Override
            public void onRenderSuccess(@NonNull View view) {
                mContentView = view;
                addContentViewToWrapperLayout(view, config);

                // The enter animation has no callback; if no animation is configured, nothing
                // happens.
                doAnimation(true, view, config,null);

                callback.onRenderSuccess(view);
            }

            @Override
            public void onRenderFailed(@NonNull AKAbilityError error) {
                callback.onRenderFailed(error);
            }
        });
    }

    private void doInit(@NonNull AKPopConfig config) {
        this.mConfig = config;
        initGestureUtil(config);
        initClickListener(config);
    }

    private void initClickListener(@NonNull AKPopConfig config) {
        if (config.isEnableTap()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void initGestureUtil(@NonNull AKPopConfig config) {
        // The helper is built once per container, so later shows do not rebuild it, and its
        // isPanEnabled keeps reading the config captured on the first call.
        if (mGestureUtil != null) {
            return;
        }

        mGestureUtil = new AKPopRenderContainerVerticalGesture(new AKPopRenderContainerVerticalGesture.Callback() {

            @Override
            public boolean canContentViewScrollVertical(int direction) {
                View contentView = mContentView;
                if (contentView == null || mPopRender == null) {
                    return false;
                }
                return mPopRender.canContentViewScrollVertically(contentView, direction);
            }

            @Override
            public boolean isPanEnabled() {
                return config.isEnablePan();
            }

            @Override
            public boolean isAnimating() {
                // Reads the latest mConfig's animation, unlike isPanEnabled, which uses the
                // captured config.
                if (mConfig == null) {
                    return false;
                }
                IAKPopAnimation popAnimation = mConfig.getPopAnimationImpl();
                return popAnimation != null && popAnimation.isAnimating();
            }

            @Override
            public void onExpanded(@NonNull AKPopRoundCornerFrameLayout layout) {

            }

            @Override
            public void onCollapsed(@NonNull AKPopRoundCornerFrameLayout layout) {

            }

            @Override
            public void onClosed(@NonNull AKPopRoundCornerFrameLayout layout) {
                // When the helper reports the pop closed, the listener runs directly, skipping the
                // exit animation and the background fade-out.
                realDismiss();
            }
        }, new AKPopRenderContainerGestureAnimation());

        // 立即更新高度
        updateGestureConfig(this.mWidth, this.mHeight, config);
    }

    private void setupContentWrapper(@NonNull AKPopConfig popConfig) {
        AKPopRoundCornerFrameLayout contentWrapper = createContentWrapperLayout();
        this.mContentWrapperLayout = contentWrapper;

        // Heights are percentages of the container height: for a 2000px container, originHeight at
        // 60% and maxHeight at 90% of PERCENT_100 give popHeight 1200 and maxHeight 1800.
        int popHeight = (int) (mHeight * popConfig.getOriginHeight() / (float) AKPopConfig.PERCENT_100);
        int maxHeight = (int) (mHeight * popConfig.getMaxHeight() / (float) AKPopConfig.PERCENT_100);
        LayoutParams layoutParams = generateVerticalContentWrapperLayoutParams(popHeight, maxHeight);
        addView(contentWrapper, layoutParams);
    }

    @NonNull
    private AKPopRoundCornerFrameLayout createContentWrapperLayout() {
        AKPopRoundCornerFrameLayout roundCornerFrameLayout = new AKPopRoundCornerFrameLayout(getContext());
        roundCornerFrameLayout.setRadius(mDefaultPopCornerRadiusInPx, mDefaultPopCornerRadiusInPx, 0f, 0f);
        return roundCornerFrameLayout;
    }

    @NonNull
    private LayoutParams generateVerticalContentWrapperLayoutParams(int height, int maxHeight) {
        // The wrapper is as tall as maxHeight but pushed down so that only popHeight shows at
        // first. With the numbers above, topMargin is 2000 - 1200 = 800, so 1200px show and 600px
        // sit below the bottom edge.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = mHeight - height;
        return layoutParams;
    }

    private void updateGestureConfig(int width, int height, @Nullable AKPopConfig config) {
        // Uses the same percentage maths as setupContentWrapper. It is skipped until there is a
        // size and a config, then repeated on each size change.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (config == null) {
            return;
        }
        AKPopRenderContainerVerticalGesture gestureUtil = mGestureUtil;
        if (gestureUtil != null) {
            int popHeight = (int) (height * config.getOriginHeight() / (float) AKPopConfig.PERCENT_100);
            int maxHeight = (int) (height * config.getMaxHeight() / (float) AKPopConfig.PERCENT_100);
            gestureUtil.update(popHeight, maxHeight);
        }
    }

    private int dip2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel instead of truncating: 27dp at density 2.625 is 70.875,
        // which becomes 71.
        return (int) Math.round(dpValue * scale);
    }

    private void doAnimation(boolean isShowing, @NonNull View contentView, @NonNull AKPopConfig config, @Nullable IAKPopAnimationCallback callback) {
        IAKPopAnimation animation = config.getPopAnimationImpl();
        // With no animation configured, the callback gets onAnimationFinished with a null wrapper,
        // so dismiss still completes. A request made while an animation is running reports failure
        // instead of starting another one.
        if (animation == null) {
            if (callback != null) {
                callback.onAnimationFinished(null);
            }
            return;
        }

        if (animation.isAnimating()) {
            if (callback != null) {
                callback.onAnimationFailure(animation);
            }
            return;
        }

        if (isShowing) {
            animation.show(contentView, null, callback);
        } else {
            animation.dismiss(contentView, callback);
        }
    }

    /**
     * 解析背景透明度颜色配置
     *
     * @param backgroundMode  背景模式
     * @param backgroundStyle 背景样式
     * @return 透明度颜色
     */
    private int getBackgroundColor(String backgroundMode, String backgroundStyle) {
        // Only mode "color" uses the configured style; any other mode, including null, uses the
        // default.
        if (!"color".equals(backgroundMode)) {
            backgroundStyle = DEFAULT_BACKGROUND_COLOR;
        }
        if (TextUtils.isEmpty(backgroundStyle)) {
            backgroundStyle = DEFAULT_BACKGROUND_COLOR;
        }
        // Color.parseColor throws IllegalArgumentException for unknown strings, and this falls
        // back to the default colour.
        try {
            return Color.parseColor(backgroundStyle);
        } catch (Exception e) {
            return Color.parseColor(DEFAULT_BACKGROUND_COLOR);
        }
    }

    /**
     * 渐变修改弹窗的背景色
     *
     * @param color 背景色
     */
    private void animationBackgroundColor(int color, boolean open) {
        // Cancelling a running fade before replacing it keeps two animators from writing the
        // background at once. A dismiss during the show fade therefore starts its fade-out from
        // the full target alpha, not the current one.
        if (mBackgroundAnimator != null && mBackgroundAnimator.isStarted()) {
            mBackgroundAnimator.cancel();
        }

        mBackgroundAnimator = null;

        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        // Only alpha animates, from 0 up to the colour's alpha on show and back down on dismiss,
        // while the RGB stays fixed.
        if (open) {
            mBackgroundAnimator = ValueAnimator.ofInt(0, Color.alpha(color));
        } else {
            mBackgroundAnimator = ValueAnimator.ofInt(Color.alpha(color), 0);
        }
        // Duration in milliseconds.
        mBackgroundAnimator.setDuration(300);
        mBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    setBackgroundColor(Color.argb((Integer) animatedValue, red, green, blue));
                }
            }
        });
        mBackgroundAnimator.start();
    }
}
