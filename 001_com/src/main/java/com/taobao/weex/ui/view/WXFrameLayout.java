/*
 * A FrameLayout that holds a single gesture listener, returned by getGestureListener.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

/** The host view of a div-like component. */
public class WXFrameLayout extends FrameLayout implements WXGestureObservable {
    private WXGesture gesture;

    public WXFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void registerGestureListener(WXGesture listener) {
        // Replaces any earlier listener; passing null clears it.
        gesture = listener;
    }

    @Override
    public WXGesture getGestureListener() {
        // Null until a listener is registered.
        return gesture;
    }
}
