/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches of a dragged float into clicks: a press released without moving past the
 * touch slop, at most one per 300 ms.
 */
public abstract class DebouncedOnDragListener implements OnDragListener {

    private static final long MIN_INTERVAL_MS = 300;

    private float downX;
    private float downY;
    private boolean moved;
    private long lastClick;

    public abstract void onDebouncedClick(View view, MotionEvent motionEvent);

    @Override
    public void drag(View view, MotionEvent event) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                if (!moved && now - lastClick >= MIN_INTERVAL_MS) {
                    lastClick = now;
                    onDebouncedClick(view, event);
                }
                break;
            default:
                break;
        }
    }
}
