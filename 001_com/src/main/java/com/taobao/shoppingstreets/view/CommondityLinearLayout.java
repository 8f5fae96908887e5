/*
 * A linear layout that reports touches to an optional callback.
 */
package com.taobao.shoppingstreets.view;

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

    public CommondityLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnTouchInterface onTouchInterface;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != onTouchInterface) {
            onTouchInterface.onTouchEvent();
        }
        return true;
    }

    public interface OnTouchInterface {
        void onTouchEvent();
    }


}
