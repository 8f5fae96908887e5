/*
 * A FrameLayout that records whether an embedded Weex view consumed touch events, as one of three
 * states that subclasses read through the protected field.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WeexConsumeLayout extends FrameLayout {

    //消耗事件
    public static final int WEEX_STATE_CONSUME = 0;
    //未消耗事件
    public static final int WEEX_STATE_NOT_CONSUME = 1;
    //Weex 不存在
    public static final int WEEX_STATE_NOT_EXIST = 2;
    /**
     * Starts as not-exist. updateWeexConsumeState only ever sets the other two states, so nothing
     * here returns the layout to this one.
     */
    protected int mWeexConsumeState = WEEX_STATE_NOT_EXIST;

    public WeexConsumeLayout(Context context) {
        super(context);
    }

    public WeexConsumeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true maps to the consume state and false to the not-consume state.
     */
    public void updateWeexConsumeState(boolean isConsume) {
        this.mWeexConsumeState = isConsume ? WEEX_STATE_CONSUME : WEEX_STATE_NOT_CONSUME;
    }
}
