/*
 * Lets a click action run once, then ignores further clicks until a delayed reset fires on the
 * same Handler. onClick opens no new run while the gate is closed; the reset reopens it.
 */
package com.autonavi.indoor2d.sdk.widget;

import android.os.Handler;
import android.view.View;

/**
 * 间隔时间内，重复点击，只生效第一次点击事件
 * 防抖动效果：ViewClickDelay
 * 
 *
 */
public class IntervalOnclickListener implements View.OnClickListener {
    /**
     * Gate: true when a click may run; cleared by an accepted click and set again by
     * mTimeRunnable.
     */
    boolean mIsResponsed = true;
    long mIntervalResponsedTime = 500;

    /**
     * 间隔计时器
     */
    Runnable mTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // Drops any still-pending click and reset posts before reopening the gate.
            mHandler.removeCallbacks(mClickRunnable);
            mHandler.removeCallbacks(mTimeRunnable);
            mIsResponsed = true;

        }
    };


    Runnable mClickRunnable;

    Handler mHandler;


    /**
     *
     * @param mClickRunnable click的runnable对象
     * @param timeMs 间隔多少时间内本事件才会被响应
     */
    public IntervalOnclickListener( Runnable mClickRunnable, long timeMs) {
        super();
        // The no-argument Handler binds to the constructing thread's Looper, so both runnables run
        // on that thread.
        mHandler = new Handler();
        this.mClickRunnable = mClickRunnable;
        this.mIntervalResponsedTime = timeMs;
    }


    @Override
    public void onClick(View v) {
        if(mIsResponsed ){
            // A zero or negative interval never closes the gate, so every click runs.
            if(mIntervalResponsedTime > 0){
                mIsResponsed = false;
                mHandler.postDelayed(mTimeRunnable, mIntervalResponsedTime );
            }
            mHandler.post(mClickRunnable);

        }
    }

}
