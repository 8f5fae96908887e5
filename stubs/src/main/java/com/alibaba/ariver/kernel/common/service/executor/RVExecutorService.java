/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The kernel's executors: UI runs on the main thread, the others on one background thread. */
public class RVExecutorService {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI) {
            final Handler main = new Handler(Looper.getMainLooper());
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    main.post(command);
                }
            };
        }
        return BACKGROUND;
    }
}
