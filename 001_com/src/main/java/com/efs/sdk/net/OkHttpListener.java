/*
 * Times one OkHttp call from start to end and keeps any failure: the factory gives each call its
 * own listener, callStart stamps the start, and callEnd or callFailed stamps the end, with
 * callFailed also keeping the exception.
 */
package com.efs.sdk.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Call listener of the performance monitor: one per call, keeping when the call started and how it
 * ended.
 */
public class OkHttpListener extends EventListener {

    private static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            // A fresh listener per call keeps concurrent calls from overwriting each other's
            // times.
            return new OkHttpListener();
        }
    };

    /**
     * Stays 0 until callStart runs.
     */
    private long callStartMillis;
    private long callEndMillis;
    /**
     * Null unless callFailed ran.
     */
    private IOException failure;

    /** The factory to hand to OkHttpClient.Builder#eventListenerFactory. */
    public static EventListener.Factory get() {
        return FACTORY;
    }

    @Override
    public void callStart(Call call) {
        callStartMillis = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        callEndMillis = System.currentTimeMillis();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        callEndMillis = System.currentTimeMillis();
        failure = ioe;
    }

    public long getCallStartMillis() {
        return callStartMillis;
    }

    public long getCallEndMillis() {
        return callEndMillis;
    }

    public IOException getFailure() {
        return failure;
    }
}
