/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.framework;

import android.app.Application;
import android.content.Context;

import com.taobao.update.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The update SDK's process-wide state and its worker thread. */
public final class UpdateRuntime {
    /** The name of the process the SDK runs in. */
    public static String processName;

    private static volatile Application application;
    private static volatile Config config;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "update-sdk");
        thread.setDaemon(true);
        return thread;
    });

    public static void init(Application app, Config updateConfig) {
        application = app;
        config = updateConfig;
    }

    /** The application given to {@link #init}, or null before it. */
    public static Context getContext() {
        return application;
    }

    /** Runs the task on the SDK's worker thread. */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }
}
