package com.taobao.android.abilitykit.ability.pop.render.container.util;

import androidx.annotation.NonNull;

/**
 * Settles the wrapper layout after a drag. The gesture calls one of close, expand or collapse per
 * release. It records its final state and notifies its callback only when onAnimationFinished
 * runs. isAnimating() makes the gesture ignore touches.
 */
public interface IAKPopRenderContainerGestureAnimation {
    /**
     * 取消正在执行的动画，如果有的话
     * 通过{@link #isAnimating()}获取当前的动画状态
     */
    void cancelAnimator();

    /**
     * 是否正在展开或关闭动画
     *
     * @return true 已经在动画；false 当前没有动画
     */
    boolean isAnimating();

    /**
     * 关闭
     *
     * @param contentWrapperLayout 承载内容的布局
     * @param velocity             速度
     * @param onAnimationFinished  动画结束后回调
     */
    void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished);

    /**
     * 展开
     *
     * @param contentWrapperLayout 承载内容的布局
     * @param velocity             速度
     * @param onAnimationFinished  动画结束后回调
     */
    void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished);

    /**
     * 收起
     *
     * @param contentWrapperLayout 承载内容的布局
     * @param velocity             速度
     * @param onAnimationFinished  动画结束后回调
     */
    void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished);

    /**
     * 更新范围
     *
     * @param currSize 当前尺寸
     * @param maxSize  最大尺寸
     */
    void updateLimitSize(int currSize, int maxSize);
}
