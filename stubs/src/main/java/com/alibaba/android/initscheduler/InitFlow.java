/* Stand-in for the init scheduler SDK (com.alibaba.android.initscheduler.*): jobs registered in flows, run tier by tier on the chosen thread in the chosen process. See README. */
package com.alibaba.android.initscheduler;

import android.util.Log;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A start-up flow: jobs in numbered tiers, run tier after tier (lowest number first), each in the
 * processes its selector chooses.
 * <ul>
 * <li>A blocking job without delay runs on the thread that calls {@link #execute}, in the order
 * the jobs were added.</li>
 * <li>The other jobs run on the thread pool that the registered {@link ServiceProxy} serves as
 * {@code common_thread_pool} (or one of the flow's own). A tier's background jobs start once those
 * of the tier before have ended, or once the timeout ({@link #setTimeout}) has passed; a job with a
 * delay starts that many milliseconds after its tier and holds back no later tier.</li>
 * </ul>
 * A job that throws is logged; the flow goes on.
 */
public class InitFlow {

    /** How long, by default, the background jobs of a tier hold back those of the next one. */
    public static final long DEFAULT_TIMEOUT_MS = 10_000L;

    private static final String TAG = "InitFlow";
    private static ExecutorService sOwnPool;
    private static ScheduledExecutorService sTimer;

    private final TreeMap<Integer, List<Job>> tiers = new TreeMap<>();
    private volatile long timeoutMs = DEFAULT_TIMEOUT_MS;

    private static final class Job {
        final String name;
        final IInitJob job;
        final IProcessSelector selector;
        final boolean blocking;
        final long delayMs;

        Job(String name, IInitJob job, IProcessSelector selector, boolean blocking, long delayMs) {
            this.name = name;
            this.job = job;
            this.selector = selector;
            this.blocking = blocking;
            this.delayMs = delayMs;
        }
    }

    /**
     * Adds a job.
     *
     * @param tier     its tier; lower tiers run first
     * @param name     its name, for the log
     * @param job      the job
     * @param selector the processes it runs in; null: every process
     * @param blocking true: on the calling thread; false: on the thread pool
     * @param delayMs  how long after its tier's start it runs; a delayed job runs on the pool
     */
    public synchronized void addInitJob(int tier, String name, IInitJob job, IProcessSelector selector,
                                        boolean blocking, long delayMs) {
        if (job == null) {
            return;
        }
        List<Job> list = tiers.get(tier);
        if (list == null) {
            list = new ArrayList<>();
            tiers.put(tier, list);
        }
        list.add(new Job(name, job, selector, blocking, Math.max(0L, delayMs)));
    }

    /**
     * How long (ms) the background jobs of a tier may hold back those of the next tier; 0: they
     * hold back nothing.
     */
    public void setTimeout(long timeoutMs) {
        this.timeoutMs = Math.max(0L, timeoutMs);
    }

    /**
     * Runs the flow in the current process: its blocking jobs now, on this thread; the others on
     * the pool, tier after tier.
     *
     * @param flowName the flow's name, for the log
     */
    public void execute(final String flowName) {
        final String process = InitScheduler.currentProcessName();
        final List<List<Job>> background = new ArrayList<>();
        List<List<Job>> snapshot = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, List<Job>> tier : tiers.entrySet()) {
                snapshot.add(new ArrayList<>(tier.getValue()));
            }
        }
        boolean anyBackground = false;
        for (List<Job> tier : snapshot) {
            List<Job> later = new ArrayList<>();
            for (Job job : tier) {
                if (job.selector != null && !job.selector.isSelectedProcess(process)) {
                    continue;
                }
                if (job.blocking && job.delayMs == 0) {
                    run(job, process);
                } else {
                    later.add(job);
                    anyBackground = true;
                }
            }
            background.add(later);
        }
        if (!anyBackground) {
            return;
        }
        Thread tierThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runTiers(background, process);
            }
        }, "InitFlow-" + flowName);
        tierThread.setDaemon(true);
        tierThread.start();
    }

    private void runTiers(List<List<Job>> background, final String process) {
        for (List<Job> tier : background) {
            List<Future<?>> started = new ArrayList<>();
            for (final Job job : tier) {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        InitFlow.this.run(job, process);
                    }
                };
                if (job.delayMs > 0) {
                    timer().schedule(new Runnable() {
                        @Override
                        public void run() {
                            submit(task);
                        }
                    }, job.delayMs, TimeUnit.MILLISECONDS);
                } else {
                    started.add(submit(task));
                }
            }
            long deadline = System.currentTimeMillis() + timeoutMs;
            for (Future<?> future : started) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    future.get(left, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // a late or failed job holds back the next tier no longer
                }
            }
        }
    }

    private void run(Job job, String process) {
        long start = System.currentTimeMillis();
        try {
            job.job.execute(process);
            log(false, job.name + " done in " + (System.currentTimeMillis() - start) + " ms");
        } catch (Throwable e) {
            log(true, job.name + " failed: " + e);
        }
    }

    private static Future<?> submit(Runnable task) {
        Object service = service("common_thread_pool");
        if (service instanceof IThreadPool) {
            try {
                return ((IThreadPool) service).submit(task, 0);
            } catch (RuntimeException e) {
                // the proxy's pool refused (shut down): the flow's own pool takes the job
            }
        }
        return ownPool().submit(task);
    }

    private static synchronized ExecutorService ownPool() {
        if (sOwnPool == null) {
            sOwnPool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "InitFlow-job");
                t.setDaemon(true);
                return t;
            });
        }
        return sOwnPool;
    }

    private static synchronized ScheduledExecutorService timer() {
        if (sTimer == null) {
            sTimer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "InitFlow-delay");
                t.setDaemon(true);
                return t;
            });
        }
        return sTimer;
    }

    private static Object service(String key) {
        ServiceProxy proxy = ServiceProxyFactory.getProxy();
        return proxy == null ? null : proxy.getService(key);
    }

    private static void log(boolean error, String msg) {
        Object logger = service("common_logger");
        if (logger instanceof ILogger) {
            if (error) {
                ((ILogger) logger).loge(TAG, msg);
            } else {
                ((ILogger) logger).logd(TAG, msg);
            }
        } else if (error) {
            Log.e(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }
}
