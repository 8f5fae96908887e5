/*
 * A seek bar that hands its base class a cancel instead of a release when the gesture was a tap or
 * a short drag. It does this by remembering where the finger went down and whether any move event
 * followed.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {

    public CustomSeekBar(@NonNull Context context) {
        super(context);
    }

    public CustomSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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
            // For example, a touch down at x=100 and a release at x=106 are 6 apart, which is
            // under 10, so the release is cancelled. A touch down at exactly x=0 skips the
            // distance test.
            case MotionEvent.ACTION_UP:
                // A plain tap or a short drag is turned into a cancel so it does not seek
                if (!isMove || downPoint > 0 && Math.abs(event.getX() - downPoint) < 10) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
