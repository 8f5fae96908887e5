/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns a component's touches into page gesture events (the page gets none here). */
public class WXGesture extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
