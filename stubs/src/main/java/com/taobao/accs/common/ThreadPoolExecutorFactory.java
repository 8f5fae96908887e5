/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads of the ACCS client. */
public class ThreadPoolExecutorFactory {
    private static final ExecutorService CALLBACK = Executors.newSingleThreadExecutor();

    public static void executeCallback(Runnable runnable) {
        CALLBACK.execute(runnable);
    }
}
