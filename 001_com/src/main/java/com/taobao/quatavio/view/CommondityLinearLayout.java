/*
 * LinearLayout that reports each touch event reaching its own onTouchEvent to an optional callback
 * and consumes all of them.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CommondityLinearLayout extends LinearLayout {

    public CommondityLinearLayout(Context context) {
        super(context);
    }

    public CommondityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondityLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnTouchInterface onTouchInterface;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(onTouchInterface != null){
            onTouchInterface.onTouchEvent();
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here, so the callback
        // fires once per event, not once per gesture; events a child consumes never arrive here.
        return true; // 永远返回true，则表示所有事件都由它自己处理
    }

    public interface OnTouchInterface{
        void onTouchEvent();
    }
}
