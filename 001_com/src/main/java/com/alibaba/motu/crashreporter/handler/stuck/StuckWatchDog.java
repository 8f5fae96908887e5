package com.alibaba.motu.crashreporter.handler.stuck;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;

/**
 * Watches the UI thread and notifies an {@link ANRListener} when it hangs for a preset amount of time.
 * Set the listener by calling {@link StuckWatchDog#setAnrListener}.
 */
@SuppressWarnings("SameParameterValue")
public class StuckWatchDog extends Thread {

    /**
     * Five seconds, giving five one-second checks per round.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    private static final ANRListener DEFAULT_ANR_LISTENER = new ANRListener() {
        public void onAppNotResponding(String message) {
        }

        @Override
        public void onAppMonitorStat(String eventPage, int anrType) {

        }
    };

    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        public void onInterrupted(InterruptedException exception) {
            Log.w("ANRWatchdog", "Interrupted: " + exception.getMessage());
        }

    };

    private ANRListener anrListener = DEFAULT_ANR_LISTENER;
    private InterruptionListener interruptionListener = DEFAULT_INTERRUPTION_LISTENER;

    /**
     * Posting through this handler runs tickTask on the UI thread, so tick only advances while
     * that thread is free.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * milliseconds
     */
    private final int timeoutMillis;

    private String message = "";
    private boolean enabled = false;
    /**
     * Written on the UI thread and read on the watchdog thread, hence volatile.
     */
    private volatile int tick = 0;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Values cycle 0 to 9. Only inequality with lastTick is checked, and one post per
            // round always changes the value.
            tick = (tick + 1) % 10;
        }

    };

    public StuckWatchDog() {
        this(DEFAULT_TIMEOUT);
    }

    /**
     * Constructs a watchdog that checks the ui thread every {@code timeoutMillis} milliseconds.
     */
    public StuckWatchDog(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Sets an interface for when an ANR is detected.
     * If not set, it defaults to a listener that does nothing.
     */
    public StuckWatchDog setAnrListener(ANRListener listener) {
        if (listener == null) {
            anrListener = DEFAULT_ANR_LISTENER;
        } else {
            anrListener = listener;
        }
        return this;
    }

    /**
     * Sets an interface for when the watchdog thread is interrupted.
     * If not set, it will default to just logging the error.
     */
    public StuckWatchDog setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            interruptionListener = listener;
        }
        return this;
    }

    /**
     * Sets the message passed to the listener when the ANR happens
     */
    public StuckWatchDog setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    /**
     * Clear a message set using {@link #setMessage(String)}
     */
    public StuckWatchDog clearMessage() {
        // Unlike setMessage, this leaves null, so onAppNotResponding then receives null instead of
        // an empty string.
        this.message = null;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        setName("ANR-WatchDog");

        int lastTick;
        // Counts responsive rounds; it starts at 1 and is reset to 1 after the long pause.
        int tansanciteTick = 1;
        // Integer division, so 5000 gives 5 checks and 5500 also gives 5. Values under 1000 give
        // 0, and the hang test then runs right after posting.
        int tickInterval = timeoutMillis / 1000;
        while (!isInterrupted()) {
            lastTick = tick;
            mainHandler.post(tickTask);
            try {
                for (int count = 1; count  <= tickInterval; count++) {
                    Thread.sleep(1000);
                    // The UI thread ran tickTask within count seconds. count is reported as the
                    // eventPage.
                    if (tick != lastTick) {
                        anrListener.onAppMonitorStat(String.valueOf(count), 1);
                        tansanciteTick++;
                        // On every third responsive round the counter reaches 4, and the watchdog
                        // pauses for a minute.
                        if(tansanciteTick > 3) {
                            Thread.sleep(60 * 1000);
                            tansanciteTick = 1;
                        } else {
                            // Pads the round to tickInterval seconds. With 5 checks and a response
                            // at count 2, it sleeps 3 more seconds.
                            Thread.sleep((tickInterval - count) * 1000);
                        }

                        break;
                    }
                }


            } catch (InterruptedException e) {
                interruptionListener.onInterrupted(e);
                // Interruption ends the watchdog for good.
                return;
            }
            // If the main thread has not handled tickTask, fire that we hung
            if (tick == lastTick && MotuCrashReporter.getInstance().getCrashReporterState() == -1) {
                anrListener.onAppNotResponding(message);
                return;
            }
        }
    }

    /**
     * Listener to be notified when the app is unresponsive
     */
    public interface ANRListener {
        /**
         * Called when the UI thread hasn't reported in for the set amount of time
         * @param message A custom message, typically just a ui state
         */
        void onAppNotResponding(String message);

        void onAppMonitorStat(String eventPage, int anrType);
    }

    /**
     * Listener to be informed when the watchdog thread is interrupted.
     */
    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }
}
