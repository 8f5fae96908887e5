/*
 * Runs a scanning line animation on a view bound through build. On the first start call, the view
 * slides vertically from -height to +height over 1.5 seconds. The motion eases in and out and
 * repeats without end. endScanAnimation clears the animation from the view.
 */
package com.taobao.quatavio.ui.scan.impl;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taobao.quatavio.ui.scan.IViewFInderAnimationHelper;

public class ViewFinderAnimationHelperImpl implements IViewFInderAnimationHelper {

    /**
     * Created once and then kept, so later starts reuse the first height.
     */
    private Animation animation;
    private View mAnimationView;

    @Override
    public void build(View View) {
        mAnimationView = View;
    }

    @Override
    public void endScanAnimation() {
        if (mAnimationView != null) {
            mAnimationView.clearAnimation();
        }
    }

    @Override
    public void startScanAnimation(final int height) {
        // build must run first; without a bound view the call does nothing.
        if (mAnimationView == null) {
            return;
        }
        // 动画只在首次调用时创建并启动
        if (animation == null) {
            // Offsets are absolute pixels from the view's own position; for example, a height of
            // 300 moves it from 300 px above to 300 px below.
            animation = new TranslateAnimation(0.0f,0.0f ,-height,height);
            animation.setDuration(1500);// 动画持续时间
            // Keeps the view at its end position when the animation stops instead of snapping
            // back.
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
            animation.setInterpolator(new AccelerateDecelerateInterpolator());// 先加速后减速

            if (mAnimationView != null) {
                mAnimationView.startAnimation(animation);
            }
        }

    }
}
