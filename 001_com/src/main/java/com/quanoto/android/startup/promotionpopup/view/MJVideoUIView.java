package com.quanoto.android.startup.promotionpopup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that records a play URL and play time and takes every touch event for itself.
 * start() clears its child views, and clearStateAndStopPlay() resets both values and hides the
 * view.
 */
public class MJVideoUIView extends FrameLayout {

    private String playUrl = "";

    private int playTime = 0;

    private void initView() {
        // The in-layout variant removes children without requesting a new layout pass.
        removeAllViewsInLayout();
    }

    public MJVideoUIView(Context context) {
        super(context);
    }

    public MJVideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MJVideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void start() {
        initView();
    }

    public void clearStateAndStopPlay() {
        // Restores the field defaults, 0 and "", then hides the view with GONE.
        playTime = 0;
        playUrl = "";
        setVisibility(GONE);
    }

    public void release() {
    }

    public void initPlay(String playUrl) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts every touch event, so child views never receive touches.
        return true;
    }

    private boolean isPlaying() {
        return false;
    }

    private String getMediaPlayUrl() {
        return null;
    }
}
