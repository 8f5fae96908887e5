/*
 * Process-wide singleton holding the context, a lazily built handler on a background thread, and
 * the master switch for all monitoring. The worker thread starts in the constructor, so getHandler
 * can bind to its looper later. setEnabled calls the switcher only when the flag actually changes.
 */
package com.ali.watchmem.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ali.watchmem.switcher.WatchmemTotalSwitcher;

/**
 * SDK所有数据都在这里管理
 *
 */
public final class Global {
    /**
     *  SDK是否启动
     */
    private boolean enabled = false;

    private Context context;
    private Application application;

    private Handler handler;

    /**
     * 管理所有功能的开启/关闭
     */
    private final WatchmemTotalSwitcher totalSwitcher = new WatchmemTotalSwitcher();
    /**
     * 后台线程
     */
    private final HandlerThread workerThread  = new HandlerThread("Watchmem");

    public static Global getInstance() {
        return Holder.INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls, such as one from a finalizer path and one from
     * the main thread, create just one Handler; getLooper waits until the started thread has
     * prepared its looper.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(workerThread.getLooper());
        }
        return handler;
    }

    private Global() {
        this.workerThread.start();
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }

    public Global setApplication(Application application) {
        this.application = application;
        return this;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        // Repeating the same value does nothing, e.g. calling setEnabled(true) twice opens the
        // switcher once.
        if (old != this.enabled) {
            if (enabled) {
                totalSwitcher.open();
            } else {
                totalSwitcher.close();
            }
        }
    }

    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * without locking.
     */
    private static class Holder {
        static final Global INSTANCE = new Global();
    }
}
