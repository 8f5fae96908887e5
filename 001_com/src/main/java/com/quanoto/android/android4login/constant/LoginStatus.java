package com.quanoto.android.android4login.constant;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether a login is under way, so that a second login request only waits for the first. The
 * login result broadcasts end it (InternalLoginReceiver); a login that has reported nothing for
 * {@link #LOGINING_TIMEOUT_MS} no longer counts as under way, so a result that was never broadcast
 * cannot block later logins.
 */
public final class LoginStatus {

    public static final long LOGINING_TIMEOUT_MS = 60_000L;

    private static final AtomicBoolean LOGINING = new AtomicBoolean(false);
    private static volatile long loginingSince;

    private LoginStatus() {
    }

    public static synchronized boolean isLogining() {
        if (LOGINING.get() && SystemClock.elapsedRealtime() - loginingSince > LOGINING_TIMEOUT_MS) {
            LOGINING.set(false);
        }
        return LOGINING.get();
    }

    /** Sets the flag to update if it is expect now; true when it did. */
    public static synchronized boolean compareAndSetLogining(boolean expect, boolean update) {
        isLogining();
        boolean done = LOGINING.compareAndSet(expect, update);
        if (done && update) {
            loginingSince = SystemClock.elapsedRealtime();
        }
        return done;
    }

    public static void setLogining(boolean logining) {
        if (logining) {
            loginingSince = SystemClock.elapsedRealtime();
        }
        LOGINING.set(logining);
    }
}
