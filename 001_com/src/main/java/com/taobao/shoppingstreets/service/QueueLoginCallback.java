/*
 * Wraps an ILoginCallBack so that each of its five callbacks is handed as a Runnable to a
 * RunQueueContext instead of being called at once. How that context runs the Runnable decides when
 * the delegate sees the event. getDelegate exposes the wrapped callback.
 */
package com.taobao.shoppingstreets.service;

import com.taobao.android.dispatchqueue.RunQueueContext;

import org.jetbrains.annotations.NotNull;
import com.taobao.quatavio.service.ILoginCallBack;

public class QueueLoginCallback implements ILoginCallBack {
    private final ILoginCallBack delegate;
    /**
     * Each wrapper starts with its own fresh context until setRunQueueContext replaces it.
     */
    private RunQueueContext runQueueContext = new RunQueueContext();

    public QueueLoginCallback(@NotNull ILoginCallBack mDelegate) {
        this.delegate = mDelegate;
    }

    /**
     * The caller's own callback, so that it can be told apart from other wrappers.
     */
    public ILoginCallBack getDelegate() {
        return delegate;
    }

    public void setRunQueueContext(RunQueueContext context) {
        // Null is ignored, so the field never becomes null and every callback always has a context
        // to run on.
        if (context != null) {
            this.runQueueContext = context;
        }
    }

    @Override public void isInLogin() {
        // A new Runnable is made per event, and it reads the delegate only when the context runs
        // it.
        runQueueContext.run(new Runnable() {
            @Override public void run() {
                delegate.isInLogin();
            }
        });
    }

    @Override public void onCancel() {
        runQueueContext.run(new Runnable() {
            @Override public void run() {
                delegate.onCancel();
            }
        });
    }

    @Override public void onFailed() {
        runQueueContext.run(new Runnable() {
            @Override public void run() {
                delegate.onFailed();
            }
        });
    }

    @Override public void onLogout() {
        runQueueContext.run(new Runnable() {
            @Override public void run() {
                delegate.onLogout();
            }
        });
    }

    @Override public void onSuccess() {
        runQueueContext.run(new Runnable() {
            @Override public void run() {
                delegate.onSuccess();
            }
        });
    }
}
