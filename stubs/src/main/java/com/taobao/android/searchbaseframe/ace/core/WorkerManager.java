/* Stand-in for the search frame SDK's ACE RPC core (com.taobao.android.searchbaseframe.ace.core). See README. */
package com.taobao.android.searchbaseframe.ace.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the RPC methods' work off the socket's thread. */
public class WorkerManager {
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public void executeAsync(Runnable task) {
        if (task != null) {
            workers.execute(task);
        }
    }
}
