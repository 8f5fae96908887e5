/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs background work of the SDK. */
public final class Coordinator {
    public static void doBackGroundTask(BaseRunnable task) {
        ThreadPoolManager.getInstance().doAsyncRun(task);
    }

    /** Lets the executor's idle threads end after a minute. */
    public static void setupTimeout(ThreadPoolExecutor executor) {
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }
}
