/* Stand-in for the service proxy of the maker's common library (com.alibaba.android.common.*): services the app registers, looked up by key. See README. */
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** The thread pool a proxy serves as "common_thread_pool". */
public interface IThreadPool {

    <T> Future<T> submit(Callable<T> task, int priority);

    Future<?> submit(Runnable task, int priority);

    void shutdown();
}
