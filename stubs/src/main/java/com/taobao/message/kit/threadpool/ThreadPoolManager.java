/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker pool. */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "msg-worker");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(BaseRunnable task) {
        pool.execute(task);
    }
}
