/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

/**
 * Keeps what the app gives it: ids, user nick, settings and the crash listener. It installs no
 * exception handler and sends nothing.
 */
public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private ReporterConfigure configure = new ReporterConfigure();
    private IUTCrashCaughtListener crashCaughtListener;
    private String appId;
    private String appKey;
    private String appVersion;
    private String channel;
    private String userNick;
    private String host;
    /** -1 until {@link #enable} was called, then 1. */
    private volatile int state = -1;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void enable(Context context, String appId, String appKey, String appVersion, String channel,
                       String userNick, ReporterConfigure configure) {
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
        if (configure != null) {
            this.configure = configure;
        }
        state = 1;
        Log.i(TAG, "enable " + appId + " " + appVersion);
    }

    public ReporterConfigure getConfigure() {
        return configure;
    }

    public int getCrashReporterState() {
        return state;
    }

    public void setUserNick(String nick) {
        userNick = nick;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        crashCaughtListener = listener;
    }

    public IUTCrashCaughtListener getCrashCaughtListener() {
        return crashCaughtListener;
    }

    public void changeHost(String host) {
        this.host = host;
    }
}
