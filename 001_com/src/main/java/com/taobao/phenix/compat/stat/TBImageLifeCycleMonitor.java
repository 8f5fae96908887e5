/*
 * Relays image-loading life cycle callbacks to the shared PhenixLifeCycleManager without doing the
 * work on the caller's thread. Each of the five callbacks wraps its arguments in a Runnable and
 * hands it to ThreadPoolExecutorFactory.report. That Runnable later calls the method of the same
 * name on the manager. The caller's thread returns right after handing off the task, so the
 * manager handles the event later.
 */
package com.taobao.phenix.compat.stat;

import com.taobao.phenix.compat.ThreadPoolExecutorFactory;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.Map;

/**
 * Forwards Phenix life cycle events to {@link PhenixLifeCycleManager} on the report executor.
 */
public class TBImageLifeCycleMonitor implements IPhenixLifeCycle {
    /**
     * Lazy holder idiom: INSTANCE is built the first time instance() touches Holder, and JVM class
     * initialization ensures one instance even when threads race on that first call.
     */
    private static class Holder {
        private static final TBImageLifeCycleMonitor INSTANCE = new TBImageLifeCycleMonitor();
    }

    public static TBImageLifeCycleMonitor instance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onRequest(final String pageName, final String pageSimpleName, final Map<String, Object> attachments) {
        // Parameters are final so the anonymous Runnable can capture them; it keeps the same
        // attachments map object, so the manager sees the map as it is when the task runs.
        ThreadPoolExecutorFactory.report(
                new Runnable() {
                    @Override
                    public void run() {
                        // The manager instance is looked up when the task runs on the executor,
                        // not when onRequest is called.
                        PhenixLifeCycleManager.instance().onRequest(pageName, pageSimpleName, attachments);
                    }
                }
        );
    }

    @Override
    public void onError(final String pageName, final String pageSimpleName, final Map<String, Object> attachments) {
        ThreadPoolExecutorFactory.report(new Runnable() {
            @Override
            public void run() {
                PhenixLifeCycleManager.instance().onError(pageName, pageSimpleName, attachments);
            }
        });
    }

    @Override
    public void onCancel(final String pageName, final String pageSimpleName, final Map<String, Object> attachments) {
        ThreadPoolExecutorFactory.report(new Runnable() {
            @Override
            public void run() {
                PhenixLifeCycleManager.instance().onCancel(pageName, pageSimpleName, attachments);
            }
        });
    }

    @Override
    public void onFinished(final String pageName, final String pageSimpleName, final Map<String, Object> attachments) {
        ThreadPoolExecutorFactory.report(new Runnable() {
            @Override
            public void run() {
                PhenixLifeCycleManager.instance().onFinished(pageName, pageSimpleName, attachments);
            }
        });
    }

    @Override
    public void onEvent(final String pageName, final String pageSimpleName, final Map<String, Object> attachments) {
        // Like the other callbacks, this returns before the manager receives the event.
        ThreadPoolExecutorFactory.report(new Runnable() {
            @Override
            public void run() {
                PhenixLifeCycleManager.instance().onEvent(pageName, pageSimpleName, attachments);
            }
        });
    }
}
