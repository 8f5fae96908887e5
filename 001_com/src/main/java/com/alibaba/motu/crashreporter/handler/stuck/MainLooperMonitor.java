/*
 * Watchdog thread that reports main-thread messages whose handling runs longer than a timeout. The
 * constructor installs a Printer on the main Looper; Looper logs a ">>>>> Dispatching to" line
 * before each message and a "<<<<< Finished to" line after it, and the printer turns these into
 * dispatchStartTime. run polls that value every half timeout and calls listener.onAppNotResponding
 * once per over-long dispatch. updateSampling decides through skipMonitoring whether checks run at
 * all. ApplicationIdleMonitor changes currentTimeout and calls updateSampling from the main
 * thread, and its idle state lengthens the polling sleeps.
 */
package com.alibaba.motu.crashreporter.handler.stuck;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.logger.MotuLogger;

public class MainLooperMonitor extends Thread {

    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Default used when no interruption listener is set: it logs the exception message as a
     * warning.
     */
    private static final InterruptionListener NO_OP_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException e) {
            MotuLogger.warn("MainLooperListener", "Interrupted: " + e.getMessage());
        }
    };

    /**
     * Default listener that ignores both callbacks; nothing in this class calls onAppMonitorStat.
     */
    private static final MainLooperListener NO_OP_LISTENER = new MainLooperListener() {
        @Override
        public void onAppNotResponding(String message) {
            // No-Op
        }

        @Override
        public void onAppMonitorStat(String message, int callbackSeq) {

        }
    };

    private MainLooperListener listener;

    private InterruptionListener interruptionListener;

    /**
     * Text handed to onAppNotResponding. setMessage turns null into "", but clearMessage stores
     * null, so the listener can receive null.
     */
    private String message = "";

    /**
     * Start time of the message now being handled, or 0 when none is. It is written on the main
     * thread and read on this thread, hence volatile.
     */
    private volatile long dispatchStartTime = 0;

    private ApplicationIdleMonitor idleMonitor = null;

    public volatile boolean skipMonitoring = false;

    public long baseTimeout;

    public boolean alwaysSample = false;

    public boolean adaptiveSampling = false;

    public volatile long currentTimeout;

    final Printer looperPrinter = new Printer() {
        @Override
        public void println(String x) {
            if (x.startsWith(">>>>> Dispatching to")) {
                dispatchStartTime = System.currentTimeMillis();
            } else if (x.startsWith("<<<<< Finished to")) {
                dispatchStartTime = 0;
            }
        }
    };

    public MainLooperMonitor(Context context) {
        this(DEFAULT_TIMEOUT, context);
    }

    public MainLooperMonitor(long baseTimeout, Context context) {
        listener = NO_OP_LISTENER;
        interruptionListener = NO_OP_INTERRUPTION_LISTENER;
        this.baseTimeout = baseTimeout;

        currentTimeout = this.baseTimeout;
        // A Looper holds a single message-logging printer, so this replaces any printer set
        // earlier on the main looper.
        Looper.getMainLooper().setMessageLogging(looperPrinter);

        /**
         * ApplicationIdleMonitor track touch events and determine if application in idle
         */
        idleMonitor = new ApplicationIdleMonitor(context, this);
    }

    public MainLooperMonitor setListener(MainLooperListener listener) {
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }

    public MainLooperMonitor setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            this.interruptionListener = NO_OP_INTERRUPTION_LISTENER;
        } else {
            this.interruptionListener = listener;
        }
        return this;
    }

    public MainLooperMonitor setMessage(String message) {
        this.message = (null == message) ? "" : message;
        return this;
    }

    public MainLooperMonitor clearMessage() {
        this.message = null;
        return this;
    }

    public void setSkipMonitoring(boolean skip) {
        this.skipMonitoring = skip;
    }

    @Override
    public void run() {
        setName("MainLooper_Monitor");

        // The sampling decision is drawn once when the thread starts, and again on each activity
        // resume.
        updateSampling();

        // A caught InterruptedException clears the interrupt status, so the loop continues after
        // reporting it. The loop ends only when the configure flag is set, or when an interrupt
        // arrives outside a sleep.
        while (!isInterrupted() && !MotuCrashReporter.getInstance().getConfigure().closeMainLooperMonitor) {
            try {
                if (!skipMonitoring) {
                    long start = dispatchStartTime;
                    long diff = Math.abs(System.currentTimeMillis() - start);

                    // Example: with a timeout of 5000, a dispatch that started at 1000 ms and is
                    // polled at 6200 ms gives a diff of 5200, so it is reported.
                    if (start > 0 && diff >= currentTimeout) {
                        // Reset dispatch start time in order to avoid multiple reporting
                        if (dispatchStartTime == start) {
                            dispatchStartTime = 0;
                        }
                        listener.onAppNotResponding(message);
                    }

                    // if application in idle
                    if (idleMonitor.isIdle()) {
                        // While idle, the total sleep per loop stretches to a random value. With a
                        // timeout of 3000, a draw between 3000 and 5000, for example 4000, gives
                        // 2500 extra plus the usual 1500. With 10000, a draw of 7000 gives 2000
                        // extra plus 5000.
                        long sleepInterval = 0;
                        if (currentTimeout < 5000) {
                            sleepInterval = randomInt((int) currentTimeout, 5000);
                        } else {
                            sleepInterval = randomInt(5000, (int) currentTimeout);
                        }

                        if (sleepInterval > (currentTimeout/2)) {
                            Thread.sleep(sleepInterval - (currentTimeout/2));
                        }
                    }
                }
                // Polling every half timeout means a stall is noticed at most about half a timeout
                // after it passes the limit; a timeout of 5000 polls every 2500 ms.
                Thread.sleep(currentTimeout/2);
            } catch (InterruptedException e) {
                interruptionListener.onInterrupted(e);
            }
        }
        MotuLogger.warn("stuck is close");
    }

    /**
     * update stuck sampling
     */
    public void updateSampling() {
        try {
            if (!alwaysSample) {
                // randomInt(1, 10001) yields one of 10001 values, and only 1 to 10 keep monitoring
                // on, so about 0.1% of draws monitor. Adaptive sampling with a base timeout of at
                // least 1000, or alwaysSample, always monitors.
                if (!adaptiveSampling || baseTimeout < 1000) {
                    int rand = randomInt(1, 10001);
                    if (rand > 0 && rand <= 10) {
                        skipMonitoring = false;
                    } else {
                        skipMonitoring = true;
                    }
                } else {
                    skipMonitoring = false;
                }
            } else {
                skipMonitoring = false;
            }

        } catch (Exception e) {
            MotuLogger.error("sampling cal err", e);
        }
    }

    /**
     * get rand int between min and max, both inclusive
     */
    private int randomInt(int min, int max) {
        int ret = 0;
        try {
            // Math.random is in [0, 1). Scaling it by the range size and truncating gives 0 to max
            // - min, so the result lies in [min, max]. For example, 1 to 10001 gives 10001
            // possible values.
            ret = (int)(Math.random() * (max - min + 1)) + min;
        } catch (Exception e) {
            MotuLogger.error("get random number err", e);
        }
        return ret;
    }

    public interface MainLooperListener {
        void onAppNotResponding(String message);
        void onAppMonitorStat(String message, int callbackSeq);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException e);
    }

}
