package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.ColumbusWorkThread;

/** A countdown on the survey thread: it runs while its callback says the page is in front. */
public class CountdownTask {

    /** The length, the check made when the countdown starts, and what to do at its end. */
    public interface CountdownCallback {
        long getDuration();

        /** True when the countdown should run now. */
        boolean onForeground();

        void onTimeout();
    }

    private CountdownCallback mCallback;
    private boolean mRunning;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (CountdownTask.this) {
                if (!mRunning) {
                    return;
                }
                mRunning = false;
            }
            if (mCallback != null) {
                mCallback.onTimeout();
            }
        }
    };

    public void setCountdownCallback(CountdownCallback callback) {
        mCallback = callback;
    }

    /** Starts counting when the callback says the page is in front. */
    public void start() {
        if (mCallback != null && mCallback.onForeground()) {
            startTimer();
        }
    }

    /** Counts the callback's duration again from now. */
    public synchronized void startTimer() {
        if (mCallback == null) {
            return;
        }
        ColumbusWorkThread.getHandler().removeCallbacks(mTimeout);
        mRunning = true;
        ColumbusWorkThread.getHandler().postDelayed(mTimeout, Math.max(0, mCallback.getDuration()));
    }

    public synchronized void stop() {
        mRunning = false;
        ColumbusWorkThread.getHandler().removeCallbacks(mTimeout);
    }

    public synchronized boolean isRunning() {
        return mRunning;
    }
}
