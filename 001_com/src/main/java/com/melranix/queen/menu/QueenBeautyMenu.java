/*
 * A plain FrameLayout whose constructors only delegate. Its static getPanel builds a new
 * QueenMenuPanel on each call, with the pro-engine check deciding which panel class is created, so
 * callers never name either panel class.
 */
package com.melranix.queen.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melranix.queen.param.QueenParamHolder;

public class QueenBeautyMenu extends FrameLayout {
    public QueenBeautyMenu(Context context) {
        super(context);
    }

    public QueenBeautyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueenBeautyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the advanced menu panel when the pro engine is available, otherwise the basic one.
     */
    public static QueenMenuPanel getPanel(Context context) {
        if (QueenParamHolder.detectProEngine()) {
            return new BeautyMenuPanel(context);
        }

        return new BeautyBasicPanel(context);
    }
}
