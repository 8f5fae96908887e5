/*
 * Makes a text view draggable inside its parent while still letting a light touch act as a click.
 * A down event records the start point and the parent's size. Move events start a drag only once
 * the travel from that start exceeds the scaled paging touch slop. From then on they shift the
 * view by the step since the last event, clamped to the parent. While dragging, events are
 * consumed so no click fires.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewConfigurationCompat;

public class DragView extends AppCompatTextView {
    public int parentHeight;  //父容器的高度
    public int parentWidth;   //父容器的宽度
    public int lastX;
    public int lastY;
    public int downX;
    public int downY;
    public boolean dragging;
    public int touchSlop;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A move no farther than this from the down point counts as a tap, not a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay fixed while setX and setY move the view, so they give a
        // stable reference across moves.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                downX = rawX;
                lastY = rawY;
                downY = rawY;
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    this.parentHeight = viewGroup.getHeight();//获取到父控件的高度
                    this.parentWidth = viewGroup.getWidth();//获取到父控件的宽度
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // While the parent size is still zero, for example before layout, no drag can
                // start.
                if (parentHeight > 0 && parentWidth > 0) {
                    int dx = rawX - downX;
                    int dy = rawY - downY;
                    // Example with slop 16 and a down at (100,100): a move to (110,110) gives 14,
                    // so no drag. A move to (120,100) gives 20 and starts one, and since lastX is
                    // still 100 the view jumps the full 20 px.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);

                    //如果移动距离过小，单击事件~
                    if (distance == 0 || distance <= touchSlop) {
                        dragging = false;
                    } else {
                        //判断是否可以在父窗口范围内移动
                        dragging = true;
                        int offsetX = rawX - lastX;
                        int offsetY = rawY - lastY;
                        float x = getX() + offsetX;
                        float y = getY() + offsetY;

                        // Keeps the view fully inside the parent: x stays between 0 and
                        // parentWidth minus the view's width, and y likewise for the height.
                        if (x < 0) {
                            x = 0;
                        } else if (x > parentWidth - getWidth()) {
                            x = parentWidth - getWidth();
                        }

                        if (y < 0) {
                            y = 0;
                        } else if (y + getHeight() > parentHeight) {
                            y = parentHeight - getHeight();
                        }

                        setX(x);
                        setY(y);

                        lastX = rawX;
                        lastY = rawY;
                    }
                } else {
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPressed(false);
                }
                break;
        }

        // Returning true while dragging skips the base handling, so ACTION_UP triggers no click
        // and the pressed state has to be cleared by hand above.
        return dragging || super.onTouchEvent(event);
    }
}
