package com.alibaba.motu.watch.threadWatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Watchdog thread that posts a ticker to the main thread and waits up to _timeoutInterval for it
 * to run. It reports and ends on the first round in which the ticker does not run.
 */
public class ThreadWatch extends Thread {
    /**
     * A ThreadListener listener which is used as the default listener.
     */
    private static final ThreadListener           DEFAULT_THREAD_LISTENER       = new ThreadListener() {
                                                                                    public void onThreadNotResponding(
                                                                                                                      String condition) {
                                                                                    }

                                                                                    public void onThreadMonitorStat(
                                                                                                                    String condition,
                                                                                                                    int status) {
                                                                                    }
                                                                                };
    /**
     * An InterruptionListener which is used as the default listener.
     */
    private static final InterruptionListener     DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
                                                                                    public void onInterrupted(
                                                                                                              InterruptedException exception) {
                                                                                        Log.w("ThreadWatch",
                                                                                              "Interrupted: "
                                                                                                      + exception.getMessage());
                                                                                    }
                                                                                };
    /**
     * The default timeout interval of ANR, it is 5000 millisecond.
     */
    private static final int                      DEFAULT_THREAD_TIMEOUT        = 5000;

    private ThreadListener                        _threadListener               = DEFAULT_THREAD_LISTENER;
    private InterruptionListener                  _interruptionListener         = DEFAULT_INTERRUPTION_LISTENER;
    /**
     * Bound to the main looper at construction, so the ticker runs on the main thread whichever
     * thread creates this object.
     */
    private final Handler                         _uiHandler                    = new Handler(
                                                                                                Looper.getMainLooper());
    private final int                             _timeoutInterval;
    private String                                _namePrefix                   = "";
    private boolean                               _logThreadsWithoutStackTrace  = false;
    /**
     * Volatile because the main thread writes it and the watchdog thread reads it. Only a change
     * matters, and each round moves it by at most one, so wrapping at 10 does not hide an answer.
     */
    private volatile int                          _tick                         = 0;
    /**
     * Posted to the main thread; advances the tick when the main thread responds.
     */
    private final Runnable                        _ticker                       = new Runnable() {
                                                                                    public void run() {
                                                                                        _tick = (_tick + 1) % 10;
                                                                                    }
                                                                                };

    /**
     * Constructs an {@link ThreadWatch} object with
     * {@value #DEFAULT_THREAD_TIMEOUT} interval.
     */
    public ThreadWatch() {
        this(DEFAULT_THREAD_TIMEOUT);
    }

    public ThreadWatch(int timeoutInterval) {
        _timeoutInterval = timeoutInterval;
    }

    public void run() {
        setName("Thread-WatchDog");
        int count = 1;
        while (!isInterrupted()) {
            // The tick is read before posting, so a ticker that runs immediately still counts as a
            // change.
            int lastTick = _tick;
            _uiHandler.post(_ticker);

            try {
                // Whole seconds only: 5000 gives five one-second checks. Anything under 1000 gives
                // none, and the round then reports unless the ticker has already run.
                int timecount = _timeoutInterval / 1000;
                for (int i = 1; i <= timecount; i++) {
                    Thread.sleep(1000);
                    if (lastTick != _tick) {
                        // Reports, as text, the second in which the main thread answered, with
                        // status 1.
                        _threadListener.onThreadMonitorStat(String.valueOf(i), 1);
                        // 连续响应超过3次后休眠1分钟
                        if (++count > 3) {
                            Thread.sleep(60000);
                            count = 1;
                            break;
                        }
                        // Sleeps the rest of the window so a round lasts timecount seconds. For
                        // example, an answer in second 2 of 5 sleeps 3 more.
                        Thread.sleep((timecount - i) * 1000);
                        break;
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt ends the thread, including one during the 60 s pause.
                _interruptionListener.onInterrupted(e);
                return;
            }

            // With no answer within the window, the listener is told once and the thread ends. A
            // Thread cannot be restarted, so further watching needs a new instance.
            if (lastTick == _tick) {
                _threadListener.onThreadNotResponding(_namePrefix);
                return;
            }
        }
    }

    /**
     * Set a {@link InterruptionListener} listener for this {@link ThreadWatch}.
     * 
     * @param listener
     *            the callback of the interruption of this {@link ThreadWatch} thread.
     * @return the reference of this {@link ThreadWatch} object to the listener is was set.
     */
    public ThreadWatch setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            _interruptionListener = listener;
        }
        return this;
    }

    public void setLogThreadsWithoutStackTrace(boolean logWithoutStackTrace) {
        _logThreadsWithoutStackTrace = logWithoutStackTrace;
    }

    /**
     * Clears the thread name prefix passed to the listener.
     * 
     * @return the reference of this {@link ThreadWatch} object to the listener is was set.
     */
    public ThreadWatch setReportMainThreadOnly() {
        // The listener then receives null as its condition.
        _namePrefix = null;
        return this;
    }

    /**
     * Report the ANR that thread name start with given prefix.
     * 
     * @param prefix
     *            the given prefix thread name.
     * @return the reference of this {@link ThreadWatch} object to the listener is was set.
     */
    public ThreadWatch setReportThreadNamePrefix(String prefix) {
        _namePrefix = (prefix == null ? "" : prefix);
        return this;
    }

    /**
     * Set a {@link ThreadListener} listener for this {@link ThreadWatch}.
     * 
     * @param listener
     *            the callback when some ANR condition occurs.
     * @return the reference of this {@link ThreadWatch} object to the listener is was set.
     */
    public ThreadWatch setThreadListener(ThreadListener listener) {
        if (listener == null) {
            _threadListener = DEFAULT_THREAD_LISTENER;
        } else {
            _threadListener = listener;
        }
        return this;
    }

    /**
     * Interface definition for callback to be invoked when the {@link ThreadWatch ThreadWatch}
     * thread is interrupted.
     */
    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    /**
     * An interface to monitor ANR state. when we judge an application not responding, it will be
     * called.
     */
    public interface ThreadListener {
        void onThreadNotResponding(String condition);

        void onThreadMonitorStat(String condition, int someValue);
    }
}
