/*
 * Animates the page behind a bottom sheet, meaning the first child of the activity's content
 * frame, by running translation-Y, scale-Y and scale-X transforms with one progress value. onShow
 * and onHide play a timed animation for a settled sheet state, while onSlide passes the sheet's
 * live slide offset straight through; both paths end in onBackPageTransform. Only one animator
 * runs at a time, because starting a new one cancels the previous one.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taobao.quatavio.ui.transform.BackPageTransform;
import com.taobao.quatavio.ui.transform.ScaleXTransform;
import com.taobao.quatavio.ui.transform.ScaleYTransform;
import com.taobao.quatavio.ui.transform.TranslationYTransform;

import java.util.ArrayList;
import java.util.List;

public class BackPageTransformHelper  {
    private ValueAnimator mBackPageAnimator;
    private View backPageView;
    private List<BackPageTransform> transformList = new ArrayList<>();
    public BackPageTransformHelper(Activity activity) {
        transformList.add(new TranslationYTransform());
        transformList.add(new ScaleYTransform());
        transformList.add(new ScaleXTransform());
        // If the content frame is missing, the decor root is used instead. backPageView stays null
        // when neither is found, and onSlide then does nothing.
        ViewGroup mContent = (ViewGroup) activity.findViewById(android.R.id.content);
        if(mContent == null) {
            mContent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        }
        if(mContent != null) {
            backPageView = mContent.getChildAt(0);
        }
    }


    private void startBackPageInAnimation(final View contentView, int state, boolean isShow) {
        if(mBackPageAnimator != null) {
            mBackPageAnimator.cancel();
            mBackPageAnimator = null;
        }
        // For example, showing into EXPANDED animates from 0 to 2 and hiding from it animates from
        // 2 to 0, while other states use 1 in place of 2. After the listener subtracts 1, progress
        // runs from -1 to 1 or from -1 to 0, and negative progress is ignored, so only the part
        // from 0 upward reaches the transforms.
        float start = state == BottomSheetBehavior.STATE_EXPANDED ? 2f : 1f;
        float finish = start;
        boolean in = isShow;
        start = in ? 0 : start;
        finish = !in ? 0 : finish;
        mBackPageAnimator = ValueAnimator.ofFloat(start, finish);
        mBackPageAnimator.setDuration(in ? 365 : 150);
        mBackPageAnimator.setInterpolator(new MotionCurveXStandardInterpolator());
        mBackPageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                value = value - 1;
                if(contentView != null) {
                    onBackPageTransform(contentView, value);
                }
            }
        });
        mBackPageAnimator.start();
    }

    public void onBackPageTransform(View child, float value) {
        // Negative progress, which a sheet below its collapsed point reports, leaves the page as
        // it is.
        if(value < 0 ) {
            return;
        }
        for (BackPageTransform transform : transformList) {
            if(transform != null) {
                transform.transform(child, value);
            }
        }
    }


    public void onHide(int state) {
        // Any other state, such as hidden, dragging or settling, starts no animation.
        if(!(state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HALF_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED)) {
            return;
        }
        startBackPageInAnimation(backPageView, state,false);
    }


    public void onShow(int state) {
        if(!(state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HALF_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED)) {
            return;
        }
        startBackPageInAnimation(backPageView, state, true);
    }


    public void onSlide(float slideOffset) {
        if (backPageView != null) {
            onBackPageTransform(backPageView, slideOffset);
        }
    }

}
