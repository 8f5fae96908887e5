/*
 * Thread checks and lifecycle helpers built on the platform threading classes. isCurrentThread and
 * threadGuard resolve a Handler to its Looper and a Looper to its thread, then compare that thread
 * with the caller's. The remaining helpers join, post and quit, with fallbacks for older API
 * levels.
 */
package com.taobao.taopai.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.tixel.logging.Log;

@TargetApi(14)
public class ThreadCompat {

    private static final String TAG = "ThreadCompat";

    public static boolean isCurrentThread(Looper loop) {
        boolean result;

        if (android.os.Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            result = loop.isCurrentThread();
        } else {
            result = loop.getThread() == Thread.currentThread();
        }
        return result;
    }

    public static boolean isCurrentThread(Handler handler) {
        Looper looper = handler.getLooper();
        return isCurrentThread(looper);
    }

    public static void threadGuard(Thread thread) throws CalledFromWrongThreadException {
        Thread curThread = Thread.currentThread();
        // Identity comparison, so any other thread throws, and so does a null thread argument.
        if (curThread != thread) {
            throw new CalledFromWrongThreadException(thread);
        }
    }

    public static void threadGuard(Looper loop) throws CalledFromWrongThreadException {
        threadGuard(loop.getThread());
    }

    public static void threadGuard(Handler hd) throws CalledFromWrongThreadException {
        threadGuard(hd.getLooper());
    }

    public static void joinUninterruptibly(Thread thd) {
        // An interrupt is logged and the join is retried until the thread has ended, so the
        // caller's interrupt is consumed instead of propagated.
        while (thd.isAlive()) {
            try {
                thd.join();
            } catch (InterruptedException e) {
                Log.w(TAG, "", e);
            }
        }
    }

    public static void post(Handler hd, Runnable runnable, Object token) {
        // Posting at the current uptime runs the task as soon as possible while tagging it with
        // the token, so it can later be removed by that token.
        hd.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    @SuppressLint("NewApi")
    public static void quitSafely(HandlerThread thd) {
        if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 <= android.os.Build.VERSION.SDK_INT) {
            thd.quitSafely();
        } else {
            // Below API 18 the quit is posted to the looper so messages already queued ahead of it
            // still run. A null looper means the thread is not alive.
            Looper loop = thd.getLooper();
            if (loop == null) {
                Log.fe(TAG, "thread is not alive: %s", thd.getName());
                return;
            }

            Handler hd = new Handler(loop);
            hd.post(()-> thd.quit());
        }
    }
}
