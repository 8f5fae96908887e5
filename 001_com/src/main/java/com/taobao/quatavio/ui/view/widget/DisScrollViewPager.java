/*
 * ViewPager that can be told to ignore rightward drags. While disabled, a move whose x lies right
 * of the touch-down x is consumed before the pager sees it. Any IllegalArgumentException thrown by
 * the pager's own touch handling is caught and the event is reported as unhandled.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisScrollViewPager extends ViewPager {


    public DisScrollViewPager(Context context) {
        super(context);
    }


    private boolean isDisable=false;
    /**
     * Touch-down x, compared with each later move position.
     */
    private float x=0;
    private float moveX=0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();  // 这个是相对于当前Item的位置
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDisable) {
                    moveX = ev.getX();
                    // Down at 100 and a move to 140 gives 40, which is consumed; a move to 60
                    // passes through, so leftward swipes still work.
                    if (moveX - x > 0) {
                        return true;//什么也不做,使viewpage无法响应滑动事件
                    }
                }
                break;
            default:
                break;
        }
        // 默认情况下走这里
        try{
            return super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;
        }
    }

    public void setDisable(boolean disable){
        isDisable=disable;
    }

    public DisScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
