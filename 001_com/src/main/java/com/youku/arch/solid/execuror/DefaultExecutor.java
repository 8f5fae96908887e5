/*
 * Runs each submitted task on one background HandlerThread started for this instance, so tasks run
 * one at a time in the order they were posted.
 */
package com.youku.arch.solid.execuror;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class DefaultExecutor implements Executor {

    private final Handler handler;

    public DefaultExecutor() {
        HandlerThread thread = new HandlerThread("SolidDefaultExecutor");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(@NonNull Runnable command) {
        handler.post(command);
    }
}
