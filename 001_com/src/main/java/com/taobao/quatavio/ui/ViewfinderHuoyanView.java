/*
 * Hosts a scanning viewfinder whose layout holder and animation are both picked by mode from
 * ViewFinderFactory. The holder inflates into this view during construction. The animation is
 * created on the first layout, started again on every layout with the current measured height, and
 * ended on detach.
 */
package com.taobao.quatavio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.quatavio.ui.scan.BaseViewFinderHuoyanViewHolder;
import com.taobao.quatavio.ui.scan.IViewFInderAnimationHelper;
import com.taobao.quatavio.ui.scan.ViewFinderFactory;

public class ViewfinderHuoyanView extends FrameLayout {
    private BaseViewFinderHuoyanViewHolder mViewHolder;
    private int mMode = 0;

    private IViewFInderAnimationHelper mViewFinderAnimationHelp;

    public static ViewfinderHuoyanView createViewfinderHuoyanView(Context context, int mode) {
        return new ViewfinderHuoyanView(context,mode);
    }

    public ViewfinderHuoyanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already run, so mMode is 0 here; XML-inflated views always get
        // the mode-0 holder.
        mViewHolder = ViewFinderFactory.buildViewHolder(mMode).inflate(this);
    }

    public ViewfinderHuoyanView(Context context, int mode) {
        super(context);
        // mMode is set before buildViewHolder so the holder matches the requested mode.
        mMode = mode;
        mViewHolder = ViewFinderFactory.buildViewHolder(mMode).inflate(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mViewFinderAnimationHelp != null){
            mViewFinderAnimationHelp.endScanAnimation();
        }

        super.onDetachedFromWindow();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Built once and bound to the holder's animation view. Later layouts, including those
        // after a detach and reattach, only restart it.
        if(mViewFinderAnimationHelp == null) {
            mViewFinderAnimationHelp = ViewFinderFactory.buildAnimation(mMode);
            mViewFinderAnimationHelp.build(mViewHolder.getAnimationView());
        }
        mViewFinderAnimationHelp.startScanAnimation(getMeasuredHeight());
    }

}
