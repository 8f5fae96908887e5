/*
 * Runs work on background threads and posts work to the main thread. Background tasks go to a
 * lazily built primary pool. Tasks that pool rejects are handed to a backup pool, which is also
 * built on first need. Main-thread posting uses a Handler on the main Looper, held by the lazily
 * created singleton.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装线程池的对象
 */

public class OspTaskHelper {

    /**
     * Read only when the pool is built, so changing it afterwards does not affect an existing
     * pool.
     */
    public static int MAXIMUM_POOL_SIZE = 32;
    private static final int CORE_POOL_SIZE = 4;
    private final Handler mMainHandler;
    private static volatile OspTaskHelper mOspTaskHelper;

    private static volatile ThreadPoolExecutor executorPool;

    private static ThreadPoolExecutor sBackupExecutor;

    static {
        try {
            ThreadPoolExecutor pool = executorPool;
            if (pool != null) {
                pool.allowCoreThreadTimeOut(true);
            }
        } catch (Throwable t) {
        }
    }

    // 主线程池饱和时，任务转交给备用线程池执行
    private static final RejectedExecutionHandler sRunOnSerialPolicy = new RejectedExecutionHandler() {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // Locks on the handler object so that concurrent rejections create only one backup
            // pool. With core and max both 2 and an unbounded queue, extra tasks wait in that
            // queue rather than being rejected again.
            synchronized (this) {
                if (sBackupExecutor == null) {
                    LinkedBlockingQueue<Runnable> backQueue = new LinkedBlockingQueue<>();
                    OspTaskHelper.sBackupExecutor = new ThreadPoolExecutor(2, 2, 2L, TimeUnit.SECONDS, backQueue, new ThreadFactory() {
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "MspTaskHelper BP#" + System.currentTimeMillis());
                        }
                    });
                    OspTaskHelper.sBackupExecutor.allowCoreThreadTimeOut(true);
                }
            }

            OspTaskHelper.sBackupExecutor.execute(r);
        }
    };

    private OspTaskHelper() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    // 懒加载单例
    public static OspTaskHelper getInstance() {
        if (mOspTaskHelper == null) {
            synchronized (OspTaskHelper.class) {
                if (mOspTaskHelper == null) {
                    mOspTaskHelper = new OspTaskHelper();
                }
            }
        }
        return mOspTaskHelper;
    }

    private static ThreadPoolExecutor getExecutorPool() {
        // 为null时创建线程池
        if (executorPool == null) {
            synchronized (OspTaskHelper.class) {
                if (executorPool == null) {
                    // A SynchronousQueue holds no tasks, so each task needs a free or new thread
                    // at once. With 4 busy threads a fifth task starts thread 5, and so on up to
                    // 32. A 33rd concurrent task is rejected and goes to sRunOnSerialPolicy.
                    executorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 2L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        public Thread newThread(Runnable r) {
                            return new Thread(r, "OspTaskHelper NEW #" + mCount.getAndIncrement());
                        }

                    }, sRunOnSerialPolicy);
                    // With core-thread timeout on, even the four core threads exit after 2 seconds
                    // idle, so an idle pool holds no threads.
                    executorPool.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executorPool;
    }

    public static  Handler provideMainHandler() {
        return getInstance().mMainHandler;
    }

    public static void runOnUIThread(Runnable task) {
        // use mainHandler.post task
        getInstance().mMainHandler.post(task);
    }

    public static void runOnUIThreadAsFast(Runnable task) {
        // On the main thread the task runs synchronously before this returns; elsewhere it is
        // queued behind pending main-thread messages.
        if (isMainThread()) {
            task.run();
        } else {
            getInstance().mMainHandler.post(task);
        }
    }

    public static void runOnUIThread(Runnable task, long delay) {
        getInstance().mMainHandler.postDelayed(task, delay);
    }

    public static boolean isMainThread() {
        // Compares against the main Looper's thread; the first call also creates the singleton and
        // its Handler.
        return Thread.currentThread() == getInstance().mMainHandler.getLooper().getThread();
    }

    public static <V> Future<V> submitTask(Callable<V> task) {
        // Exceptions thrown by the task are kept in the returned Future and reappear from get().
        return getExecutorPool().submit(task);
    }

    public static void execute(Runnable task) {
        getExecutorPool().execute(task);
    }
}
