/*
 * Inflates the viewfinder layout into the given FrameLayout, places it as a fixed box near the top
 * center, and keeps its ray child so getAnimationView() can hand it out.
 */
package com.taobao.quatavio.ui.scan.impl;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.scan.BaseViewFinderHuoyanViewHolder;

public class BarCodeViewFinderHuoyanViewHolder extends BaseViewFinderHuoyanViewHolder {
    View mAnimationView;
    @Override
    public BaseViewFinderHuoyanViewHolder inflate(FrameLayout root) {
        // Inflated with attachToRoot false, so the view is added by hand below and its layout
        // params are then replaced with the sized, top-centered ones.
        final ViewGroup view = (ViewGroup) LayoutInflater
            .from(root.getContext()).inflate(R.layout.viewfinder_huoyan, root, false);
        mAnimationView = view.findViewById(R.id.viewfinder_ray);
        root.addView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(300), dpToPx(150));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = dpToPx(50);
        view.setLayoutParams(layoutParams);
        return this;
    }

    @Override
    public View getAnimationView() {
        return mAnimationView;
    }

}
