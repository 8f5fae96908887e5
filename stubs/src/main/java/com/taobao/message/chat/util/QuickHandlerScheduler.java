/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** A scheduler on a Handler's thread that runs at once when already on that thread. */
public class QuickHandlerScheduler extends Scheduler {
    private final Handler handler;
    private final Scheduler delegate;

    public QuickHandlerScheduler(Handler handler) {
        this.handler = handler;
        this.delegate = AndroidSchedulers.from(handler.getLooper());
    }

    @Override
    public Worker createWorker() {
        final Worker w = delegate.createWorker();
        return new Worker() {
            @Override
            public io.reactivex.disposables.Disposable schedule(Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                if (delay <= 0 && Looper.myLooper() == handler.getLooper()) {
                    run.run();
                    return io.reactivex.disposables.Disposables.disposed();
                }
                return w.schedule(run, delay, unit);
            }

            @Override
            public void dispose() {
                w.dispose();
            }

            @Override
            public boolean isDisposed() {
                return w.isDisposed();
            }
        };
    }
}
