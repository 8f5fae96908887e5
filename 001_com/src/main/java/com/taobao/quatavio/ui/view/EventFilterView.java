package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that swallows the release of a drag, so children do not treat it as a click.
 */
public class EventFilterView extends RelativeLayout {
    private static final String TAG = "EventFilterView";
    private float mDownPosX;
    private float mDownPosY;

    private float mUpPosX;
    private float mUpPosY;


    public EventFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownPosX = ev.getRawX();
            mDownPosY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mUpPosX = ev.getRawX();
            mUpPosY = ev.getRawY();

            // swallow the release when the pointer has moved, so it is not taken as a click
            if (isMoved()) {
                // Children receive a cancel instead of the ACTION_UP of a moved gesture.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                ev.setAction(MotionEvent.ACTION_UP);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private boolean isMoved() {

        float dX = Math.abs(mUpPosX - mDownPosX);
        float dY = Math.abs(mUpPosY - mDownPosY);
        // The threshold is 10 raw screen pixels on either axis, e.g. moving 8 px right and 12 px
        // down counts as moved.
        if (dX > 10 || dY > 10) {
            return true;
        }
        return false;
    }

}
