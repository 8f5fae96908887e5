/*
 * Runs tasks on a thread pool with an unbounded queue, whose threads, core ones included, end
 * after 30 idle seconds. Before each task runs, an optional interceptor receives the current core
 * size, maximum size and thread priority. If it returns true, its edited values are applied to the
 * pool and to the running thread.
 */
package com.quanoto.android.biz.launcher;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DAGExecutor extends ThreadPoolExecutor {

    public interface Interceptor {
        boolean adjustParam(DAGExecutorParam param);
    }

    private final Interceptor interceptor;

    DAGExecutor(int coreSize) {
        this(coreSize, coreSize);
    }

    DAGExecutor(int coreSize, int maxSize) {
        this(coreSize, maxSize, null);
    }

    DAGExecutor(int coreSize, int maxSize, Interceptor interceptor) {
        this(coreSize, maxSize, interceptor, Executors.defaultThreadFactory());
    }

    DAGExecutor(int coreSize, int maxSize, Interceptor interceptor, ThreadFactory threadFactory) {
        // With an unbounded queue, ThreadPoolExecutor adds threads only up to the core size, and
        // any further tasks wait in the queue.
        super(coreSize, maxSize, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);

        allowCoreThreadTimeOut(true);

        this.interceptor = interceptor;
    }


    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (interceptor != null) {
            DAGExecutorParam param = new DAGExecutorParam();
            param.maxPoolSize = getMaximumPoolSize();
            param.priority = t.getPriority();
            param.coreSize = getCorePoolSize();

            if (interceptor.adjustParam(param)) {
                // A core size above the current maximum needs the new maximum first.
                if (param.coreSize > getMaximumPoolSize()) {
                    setMaximumPoolSize(param.maxPoolSize);
                }
                setCorePoolSize(param.coreSize);

                // This is set after the core size so that a smaller maximum comes only once the
                // core size has been lowered. For example, core 4 and max 4 changed to 2 and 2
                // gives setCorePoolSize(2) and then setMaximumPoolSize(2), and neither call sees
                // max below core.
                setMaximumPoolSize(param.maxPoolSize);

                t.setPriority(param.priority);
            }

        }

        super.beforeExecute(t, r);
    }
}
