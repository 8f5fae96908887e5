/*
 * Exposes process-wide executors, each held in its own nested holder class so it is created on the
 * first call to its accessor. Class initialization runs once, so every later call returns the same
 * instance. The computation and io pools come from AndroidExecutors, and each of the four named
 * schedulers runs its tasks on one thread. mainThread posts to the main Looper, and
 * ThreadFactoryImpl gives each pool's threads a numbered name.
 */
package com.taobao.quatavio.threadpool;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MwExecutor {

    /**
     * 计算任务线程池
     */
    private static class ComputationHolder {
        static final ScheduledExecutorService INSTANCE = AndroidExecutors.newScheduledThreadPool(new ThreadFactoryImpl("computation-threadPool"));
    }

    /**
     * io任务线程池
     */
    private static class IoHolder {
        static final ExecutorService INSTANCE = AndroidExecutors.newCachedThreadPool(new ThreadFactoryImpl("io-threadPool"));
    }

    /**
     * Application初始化线程池
     */
    private static class AppInitHolder {
        /**
         * Has only one thread, so tasks submitted here run one after another as they become due,
         * never in parallel.
         */
        static final ScheduledExecutorService INSTANCE = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryImpl("appInit-threadPool"));
    }

    /**
     * 重启任务线程池
     */
    private static class RestartHolder {
        static final ScheduledExecutorService INSTANCE = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryImpl("restart-threadPool"));
    }

    /**
     * 单一任务线程池
     */
    private static class SingleHolder {
        static final ScheduledExecutorService INSTANCE = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryImpl("single-threadPool"));
    }


    /**
     * 更新任务线程池
     */
    private static class UpdateHolder {
        static final ScheduledExecutorService INSTANCE = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryImpl("update-threadPool"));
    }

    /**
     * UiThread线程池，使用Handler，保证执行在Ui线程
     */
    private static class UiHolder {
        /**
         * Cached once here, whereas AndroidExecutors.uiThread creates a new Handler-backed
         * executor on every call.
         */
        static final AndroidExecutors.UiThreadExecutor INSTANCE = AndroidExecutors.uiThread();
    }

    public static ScheduledExecutorService computation() {
        return ComputationHolder.INSTANCE;
    }

    public static ExecutorService io() {
        return IoHolder.INSTANCE;
    }

    public static ScheduledExecutorService appInit() {
        return AppInitHolder.INSTANCE;
    }

    public static ScheduledExecutorService restart() {
        return RestartHolder.INSTANCE;
    }

    public static ScheduledExecutorService single() {
        return SingleHolder.INSTANCE;
    }

    public static ScheduledExecutorService update() {
        return UpdateHolder.INSTANCE;
    }

    public static AndroidExecutors.UiThreadExecutor mainThread() {
        return UiHolder.INSTANCE;
    }

    public static boolean isMainThread() {
        // myLooper returns null on a thread that never prepared a Looper, so such threads report
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static class ThreadFactoryImpl implements ThreadFactory {
        private final String name;
        /**
         * Starts at 1, so the io pool's first thread is named "io-threadPool #1". getAndIncrement
         * keeps numbers unique when threads are created concurrently.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        ThreadFactoryImpl(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + " #" + count.getAndIncrement());
        }
    }
}
