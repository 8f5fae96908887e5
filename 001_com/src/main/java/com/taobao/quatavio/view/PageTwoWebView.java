/*
 * A web view that shares vertical touch handling with a container two levels up and reports its
 * scroll position. While enableHook is set, it keeps that container from intercepting touches. The
 * exception is a downward drag while the page is at the top, which hands the gesture to the
 * container. coreOnScrollChanged feeds both that check and isReachTop, and forwards the new
 * vertical offset to an optional listener.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PageTwoWebView extends MJWebView {


    public interface OnScrollChangedListener{
        void onScrollChanged(int scrollY);
    }
    /**
     * Y of the last ACTION_DOWN, used to tell the direction of a drag.
     */
    public float oldY;
    public boolean enableHook;
    /**
     * Only updated while enableHook is true, so it can be stale from before the hook was enabled.
     */
    private int scrollY;
    private boolean isReachTop = true;
    private OnScrollChangedListener listener;

    public PageTwoWebView(Context context) {
        super(context);
    }

    public PageTwoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageTwoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        if (enableHook) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Requires a grandparent view; it is told not to intercept until a downward
                    // pull at the top releases it.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    oldY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive delta means the finger moved down; at scrollY 0 the page cannot
                    // scroll further up, so the container may take the gesture.
                    if (event.getY() - oldY > 0 && scrollY == 0) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case  MotionEvent.ACTION_UP:
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
            }
        }

        return super.coreDispatchTouchEvent(event);
    }



    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if(listener != null){
            listener.onScrollChanged(t);
        }
        if (this.enableHook) {
            this.scrollY = t;
        }

        if (t == 0) {
            isReachTop = true;
        } else {
            isReachTop = false;
        }
    }

    public boolean isReachTop() {
        return isReachTop;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }
}
