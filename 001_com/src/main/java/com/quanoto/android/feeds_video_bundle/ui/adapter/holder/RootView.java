/*
 * Routes touches inside one feed item either to a TouchEventDispatchHelper or through the normal
 * RelativeLayout dispatch to its children. bindHoldView points the helper at the play area and the
 * Weex mask, and it subscribes to the mask's gesture state. While the Weex content reports an
 * active gesture, forwarding is switched off; when the gesture ends, it is switched back on. Until
 * bindHoldView has run, every event takes the standard path.
 */
package com.quanoto.android.feeds_video_bundle.ui.adapter.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2.TouchEventDispatchHelper;
import com.quanoto.android.feeds_video_bundle.ui.view.VideoWeexMaskView;
import com.taobao.themis.weex.external.IMWeexGestureEventListener;

public class RootView extends RelativeLayout {
    private static final String GESTURE_INFO_STATE = "state";

    public RootView(Context context) {
        super(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TouchEventDispatchHelper touchEventDispatchHelper;

    /**
     * Each call builds a new helper and replaces the old one; the listener reads the field when it
     * fires, so it always toggles the helper from the latest bind.
     */
    public void bindHoldView(View weexView, VideoWeexMaskView flWeexMask) {
        flWeexMask.setWeexGestureEventListener(new IMWeexGestureEventListener() {
            @Override
            public void onGestureState(boolean gestureState) {
                super.onGestureState(gestureState);
                // A false state means the Weex content is not holding a gesture, so the helper may
                // forward again; true turns forwarding off.
                if (!gestureState) {
                    if (touchEventDispatchHelper != null)
                        touchEventDispatchHelper.setShouldForward(true);
                } else {
                    if (touchEventDispatchHelper != null)
                        touchEventDispatchHelper.setShouldForward(false);
                }

            }
        });

        touchEventDispatchHelper = new TouchEventDispatchHelper(this);
        touchEventDispatchHelper.setTargetViews(weexView, flWeexMask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the helper returns true, the event counts as consumed and the children never see it;
        // if it returns false, or no helper exists yet, RelativeLayout's own dispatch handles it.
        boolean shouldtTouchEvent = false;

        if (touchEventDispatchHelper != null) {
            shouldtTouchEvent = touchEventDispatchHelper.dispatchTouchEvent(ev);
        }
        if (!shouldtTouchEvent)
            return super.dispatchTouchEvent(ev);

        return shouldtTouchEvent;

    }

}
