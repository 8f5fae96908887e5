/*
 * Turns raw touch events on a floating window view into drags that move the window through
 * WindowManager. The caller feeds each MotionEvent to updateFloat along with the window's layout
 * params. ACTION_DOWN records the start point, ACTION_MOVE shifts the params once movement passes
 * a small threshold, and ACTION_UP or ACTION_CANCEL fire the drag callbacks only if a drag
 * happened. Drag state lives in the FloatConfig.isDrag flag, which is reset on every down event.
 */
package com.taobao.android.dinamicx.devtools.floatview.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.floatview.FloatConfig;

public class TouchUtils {

    private final FloatConfig floatConfig;
    /**
     * Raw screen coordinates of the last applied event. Move offsets are measured from here and it
     * is updated after each applied move, so offsets are incremental.
     */
    private float lastX = 0F;
    private float lastY = 0F;
    /**
     * Read on each down event so the vertical clamp uses the current status bar height.
     */
    private int statusBarHeight = 0;

    public TouchUtils(FloatConfig vFloatConfig) {
        floatConfig = vFloatConfig;
    }

    public void updateFloat(@NonNull View view, MotionEvent event, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        // With dragging disabled, the flag is cleared so no drag state survives from an earlier
        // gesture.
        if (!floatConfig.dragEnable) {
            floatConfig.isDrag = false;
            return;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                floatConfig.isDrag = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // 获取状态栏高度
                statusBarHeight = DisplayUtils.getStatusBarHeight(view.getContext());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!floatConfig.isDrag) {
                    return;
                }
                if (floatConfig.onDragListener != null) {
                    floatConfig.onDragListener.drag(view, event);
                }
                if (floatConfig.onDragEndListener != null) {
                    floatConfig.onDragEndListener.dragEnd(view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getRawX() - lastX;
                float offsetY = event.getRawY() - lastY;
                float distance = offsetX * offsetX + offsetY * offsetY;
                // 抖动距离
                int slop = 9;
                // Compares the squared distance with slop squared, so no square root is needed. A
                // move of (5, 5) gives 50, which is under 81, so it is ignored and lastX and lastY
                // stay put, letting small moves add up until they pass the threshold. After the
                // first accepted move, every later move is applied.
                if (!floatConfig.isDrag && distance < slop * slop) {
                    return;
                }
                floatConfig.isDrag = true;
                // 最终决定拖动，更新位置信息
                int x = layoutParams.x + (int) offsetX;
                int y = layoutParams.y + (int) offsetY;
                // Keeps at least half the view on screen horizontally. A 200-pixel-wide view on a
                // 1080-pixel screen keeps x between -100 and 980.
                x = Math.min(Math.max(x, (-view.getWidth() / 2)), DisplayUtils.getScreenWidth(view.getContext()) - (view.getWidth() / 2));
                // With a 60-pixel status bar, a 2000-pixel screen and a 100-pixel view, y stays
                // between -60 and 1840.
                y = Math.min(Math.max(y, -statusBarHeight), DisplayUtils.getScreenHeight(view.getContext()) - statusBarHeight - view.getHeight());
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.updateViewLayout(view, layoutParams);
                if (floatConfig.onDragListener != null) {
                    floatConfig.onDragListener.drag(view, event);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
    }

}
