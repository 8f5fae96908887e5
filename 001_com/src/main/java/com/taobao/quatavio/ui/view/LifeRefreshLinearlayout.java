/*
 * Frame layout that hands both touch interception and touch handling to an optional listener,
 * whose return values replace the default ones, and declares the three pull-to-refresh states.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LifeRefreshLinearlayout  extends FrameLayout {

    private OnInterceptTouchEventListener onInterceptTouchEventListener;
    /**
     * Returning true from onInterceptTouchEvent takes the gesture away from the children;
     * returning true from onTouchEvent keeps the rest of the gesture coming to this view.
     */
    public interface OnInterceptTouchEventListener {
        public boolean onInterceptTouchEvent(MotionEvent event);
        public boolean onTouchEvent(MotionEvent event);
    }

    /**下拉刷新
     * REFRESH_PREPARE:释放刷新状态
     * REFRESHING:正在刷新状态
     * NO_REFRESH:默认状态
     */
    public enum RefreshStatu{
        REFRESH_PREPARE,
        REFRESHING,
        NO_REFRESH
    }

    public LifeRefreshLinearlayout(Context context){
        this(context, null);
    }

    public LifeRefreshLinearlayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    /**
     * With no listener set, both methods fall back to the FrameLayout defaults.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        if(onInterceptTouchEventListener != null){
            return onInterceptTouchEventListener.onInterceptTouchEvent(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(onInterceptTouchEventListener != null){
            return onInterceptTouchEventListener.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener){
        onInterceptTouchEventListener = listener;
    }
}
