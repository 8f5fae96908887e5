/*
 * Runnable that fetches the EngineManager singleton for its context and calls start(), swallowing
 * any error so the executing thread is not disrupted.
 */
package com.baidu.haotian.compliance.shell.tasks;

import android.content.Context;

import com.baidu.haotian.compliance.shell.base.Defaults;

public class InitTask implements Runnable {
    public final Context context;

    public InitTask(final Context useApplicationContext) {
        this.context = useApplicationContext;
    }

    @Override
    public void run() {
        try {
            EngineManager manager = EngineManager.getInstance(context);
            if (manager != null)
                manager.start();
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        }
    }
}
