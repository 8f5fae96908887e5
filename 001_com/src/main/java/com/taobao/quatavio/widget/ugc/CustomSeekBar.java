package com.taobao.quatavio.widget.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that turns a plain tap, or a very short drag, into a cancel, so the thumb only
 * follows real drags.
 */
public class CustomSeekBar extends AppCompatSeekBar {

    private boolean isMove = false;
    private float downPoint = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                downPoint = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // To avoid the thumb moving when click the bar
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else {
                    // Only a move that ends at least 10 px from the press, either way, passes
                    // through. For example, down at 100 and up at 108 is cancelled, while up at
                    // 115 or 85 is kept. A press at x 0 or less skips this check.
                    if (downPoint > 0 && Math.abs(event.getX() - downPoint) < 10) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
        }
        // The event is always passed to the base class; only its action is rewritten.
        return super.onTouchEvent(event);
    }

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
