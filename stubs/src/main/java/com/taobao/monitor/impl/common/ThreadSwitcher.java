/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** Moves messages onto the APM's own thread and hands them to the conversion that owns their what. */
public class ThreadSwitcher {
    /** Receives the messages it names in {@link #whats()}. */
    public interface ThreadConversion {
        void onThreadChanged(int what, Message message);

        int[] whats();
    }

    private static final ThreadSwitcher INSTANCE = new ThreadSwitcher();

    private final android.util.SparseArray<ThreadConversion> conversions = new android.util.SparseArray<ThreadConversion>();
    private volatile Handler handler;

    public static ThreadSwitcher instance() {
        return INSTANCE;
    }

    private Handler handler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("apm-thread-switcher");
                    thread.start();
                    handler = new Handler(thread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            ThreadConversion conversion;
                            synchronized (ThreadSwitcher.this) {
                                conversion = conversions.get(msg.what);
                            }
                            if (conversion != null) {
                                conversion.onThreadChanged(msg.what, msg);
                            }
                        }
                    };
                }
            }
        }
        return handler;
    }

    public synchronized void setConversion(ThreadConversion conversion) {
        if (conversion == null || conversion.whats() == null) {
            return;
        }
        for (int what : conversion.whats()) {
            conversions.put(what, conversion);
        }
    }

    public Bundle obtainBundle() {
        return new Bundle();
    }

    public void sendMessage(Message message) {
        handler().sendMessage(message);
    }
}
