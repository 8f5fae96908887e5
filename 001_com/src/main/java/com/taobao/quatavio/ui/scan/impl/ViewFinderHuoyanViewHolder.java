/*
 * Inflates the viewfinder layout into the given frame and keeps the ray view found in it as the
 * view to animate.
 */
package com.taobao.quatavio.ui.scan.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.scan.BaseViewFinderHuoyanViewHolder;

public class ViewFinderHuoyanViewHolder extends BaseViewFinderHuoyanViewHolder {

    View mAnimationView;


    @Override
    public View getAnimationView() {
        return mAnimationView;
    }

    @Override
    public BaseViewFinderHuoyanViewHolder inflate(FrameLayout frameLayout) {
        // Attaches the inflated layout directly to the frame, so the lookup below searches the
        // frame itself.
        LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.viewfinder_huoyan, frameLayout, true);
        // Stays null if the layout lacks this id, and the animation helper then does nothing.
        mAnimationView = frameLayout.findViewById(R.id.viewfinder_ray);
        return this;
    }

}
