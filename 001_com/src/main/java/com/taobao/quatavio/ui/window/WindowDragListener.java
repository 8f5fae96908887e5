/*
 * Turns touch events into drag deltas, a click or a drag end for a DragState. ACTION_DOWN resets
 * the start point and the moved distance. Each ACTION_MOVE reports the delta since the previous
 * event and adds its absolute size to the totals. ACTION_UP counts the gesture as a drag if either
 * total exceeds 1 px or the press lasted over 120 ms, and otherwise as a click.
 */
package com.taobao.quatavio.ui.window;

import android.view.MotionEvent;
import android.view.View;

public class WindowDragListener implements View.OnTouchListener {
    private boolean isMove = false;
    private int mTouchStartX;
    private int mTouchStartY;

    private int mMoveX;// 本次触摸过程中累计的移动距离
    private int mMoveY;

    private DragState dragState; // 拖动状态
    /**
     * Static, so every listener shares a single press time.
     */
    private static long last_down_time; // 最后按下的时间

    private final static long MOVE_TIME = 120; // 判定为点击的最长按下时间

    public interface DragState {
        void onClick(View v);

        void onDrag(int x, int y);

        void onDragEnd(int x, int y, long time);
    }

    public WindowDragListener(DragState dragState) {
        this.dragState = dragState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();

                mMoveX = 0;
                mMoveY = 0;

                last_down_time = System.currentTimeMillis();//按下的时间
                break;

            case MotionEvent.ACTION_MOVE:
                //手指移动的时候更新悬浮窗位置
                int mMoveStartX = (int) event.getRawX();
                int mMoveStartY = (int) event.getRawY();

                if (dragState != null) {//移动一次回调
                    dragState.onDrag(mMoveStartX - mTouchStartX, mMoveStartY - mTouchStartY);
                }

                // Absolute values add up, so moves of +3 then -2 px give mMoveX 5; jitter back to
                // the start still counts as movement.
                mMoveX += Math.abs(mMoveStartX - mTouchStartX);
                mMoveY += Math.abs(mMoveStartY - mTouchStartY);
                mTouchStartX = mMoveStartX;
                mTouchStartY = mMoveStartY;
                break;

            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - last_down_time;//按下到抬起的时间

                if ((mMoveX > 1 || mMoveY > 1) || pressDuration > MOVE_TIME) {//视为拖动
                    isMove = true;
                    if (dragState != null) {
                        dragState.onDragEnd((int) event.getRawX(), (int) event.getRawY(), pressDuration);//拖动结束才回调 给出抬起时的坐标
                    }
                } else {//视为点击
                    if (dragState != null) {
                        dragState.onClick(v);//点击才回调
                    }
                }
                break;
            default:
                break;
        }
        // isMove is reset on DOWN and set only on a drag's UP, so DOWN and MOVE return false and
        // only a drag's UP is consumed; a click's UP goes on to the view.
        return isMove;
    }

    public void setDragState(DragState dragState) {
        this.dragState = dragState;
    }

}
