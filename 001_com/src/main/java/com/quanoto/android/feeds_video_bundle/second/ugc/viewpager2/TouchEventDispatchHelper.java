/*
 * Moves a touch gesture partway through from an upper view to a lower one, with offsets measured
 * against parentView. The owner's dispatchTouchEvent passes each event here. Once
 * setShouldForward(true) is called, the next event cancels the top view and sends the bottom view
 * a synthesized ACTION_DOWN. From then on, every event goes to the bottom view with its
 * coordinates shifted into that view's frame. ACTION_UP or ACTION_CANCEL ends forwarding and also
 * clears shouldForward, so each gesture has to be switched over again.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchEventDispatchHelper {
    private static final String TAG = "TouchEventHelper";

    private final View parentView;

    private View bottomTargetView;
    private View topTargetView;

    private boolean shouldForward = false;
    /**
     * True from the first forwarded event until the gesture ends. While it is set, the launch step
     * is skipped, so the synthetic ACTION_DOWN goes out once per gesture.
     */
    private boolean isCurrentlyForwarding = false;

    public TouchEventDispatchHelper(View parentView) {
        if (parentView == null) {
            throw new IllegalArgumentException("Parent view cannot be null.");
        }
        this.parentView = parentView;
    }

    /** 设置目标View */
    public void setTargetViews(View bottomView, View topView) {
        this.bottomTargetView = bottomView;
        this.topTargetView = topView;
    }

    /** 设置是否将事件转发到下层。
     * @param shouldForward true表示希望后续事件由下层处理，false表示希望由上层处理。 */
    public void setShouldForward(boolean shouldForward) {
        if (this.shouldForward == shouldForward) {
            return; // 状态未改变，不执行任何操作
        }
        this.shouldForward = shouldForward;
        Log.d(TAG, "setShouldForward changed to: " + shouldForward);
        // Turning forwarding off also ends a switch already under way, so the rest of the gesture
        // returns to the owner. Turning it on takes effect only at the next dispatched event.
        if (!shouldForward) {
            isCurrentlyForwarding = false;
        }
    }

    /**
     * 在 dispatchTouchEvent 中调用此方法
     *
     * @return true 如果事件已被处理（转发），返回 true。 false 如果事件应该由此View自己处理，返回 false。
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If either target is missing, nothing is forwarded even when shouldForward is set.
        if (bottomTargetView == null || topTargetView == null) {
            return false;
        }

        if (shouldForward && !isCurrentlyForwarding) {
            isCurrentlyForwarding = true;
            Log.d(TAG, "开始转发！中断上层View，唤醒下层View。");

            // The cancel goes first so the top view drops its pressed or drag state before the
            // bottom view starts a gesture of its own.
            sendCancelEvent(topTargetView, event);
            // The lower view never saw the real ACTION_DOWN, so one is made at the current point,
            // keeping the gesture's original down time.
            MotionEvent launchEvent =
                    MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0);
            dispatchTransformedEvent(bottomTargetView, launchEvent);
            launchEvent.recycle();
        }

        if (isCurrentlyForwarding) {
            // 此时isCurrentlyForwarding为true
            Log.d(TAG, "isCurrentlyForwarding = " + isCurrentlyForwarding);
            dispatchTransformedEvent(bottomTargetView, event);
            // Clearing both flags means the next gesture goes to the owner unless
            // setShouldForward(true) is called again.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                Log.d(TAG, "为下一次手势做准备 event.getAction() = " + event.getAction());
                isCurrentlyForwarding = false;
                shouldForward = false;
            }
            return true;
        }

        return false;
    }

    private void sendCancelEvent(View targetView, MotionEvent originalEvent) {
        Log.d(TAG, "sendCancelEvent ");
        if (targetView == null) {
            return;
        }
        // The location 0,0 is then shifted by dispatchTransformedEvent like any other event. The
        // event time is now, not the original event's time.
        MotionEvent cancelEvent =
                MotionEvent.obtain(
                        originalEvent.getDownTime(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);

        dispatchTransformedEvent(targetView, cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Sends a copy of the event, so the caller's event keeps its coordinates and the copy is
     * recycled here.
     */
    private void dispatchTransformedEvent(View target, MotionEvent event) {
        if (target == null) {
            return;
        }
        // 计算相对坐标
        float offsetX = getRelativeLeft(target, parentView);
        // Example: a target at left 20 inside a container at left 100 in parentView gives offsetX
        // 120, so a touch at x 150 reaches the target at x 30.
        float offsetY = getRelativeTop(target, parentView);
        // 表示创建一个副本
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        // 转换坐标系
        transformedEvent.offsetLocation(-offsetX, -offsetY);
        // 正向寻找onInterceptTouchEvent，成功后到onTouchEvent
        target.dispatchTouchEvent(transformedEvent);

        transformedEvent.recycle();
    }

    // 辅助方法，计算子View相对于父View的坐标
    private float getRelativeLeft(View childView, View parentView) {
        // Adds getLeft of the child and of each ancestor below parentView. Translation and scroll
        // offsets are not included.
        float relativeLeft = childView.getLeft();//布局时确定的原始左
        View parent = (View) childView.getParent();

        // 循环向上累加，直到找到目标父层级或根
        while (parent != null && parent != parentView) {
            relativeLeft += parent.getLeft();
            parent = (View) parent.getParent();
        }
        return relativeLeft;
    }

    // 辅助方法，计算子View相对于父View的坐标
    private float getRelativeTop(View childView, View parentView) {
        // Same upward walk as getRelativeLeft, but summing getTop.
        float relativeTop = childView.getTop();
        View parent = (View) childView.getParent();

        while (parent != null && parent != parentView) {
            relativeTop += parent.getTop();
            parent = (View) parent.getParent();
        }
        return relativeTop;
    }
}
