/*
 * Keeps one shared pair of thread pools, created lazily by getInstance. executor takes tasks
 * through execute; it has at least four core threads and a 100-slot queue, and it rejects tasks
 * once both are full. coreExecutor has two core threads and a 10-slot queue, and when full it
 * drops the oldest queued task. Idle threads in both pools, core threads included, exit after 10
 * seconds.
 */
package com.baidu.haotian.compliance.shell.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
	public static volatile ThreadPoolManager instance;
	// CPU 核心数
	public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	// 最大线程数
	public final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 * ThreadPoolExecutor adds threads beyond the core size only when the queue is full, so
	 * executor grows past base only once 100 tasks are waiting.
	 */
	public BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(100);
	public BlockingQueue<Runnable> backgroundQueue = new LinkedBlockingQueue<Runnable>(10);
	public ThreadPoolExecutor executor;
    public ThreadPoolExecutor coreExecutor;
	public static class NamedThreadFactory implements ThreadFactory {
		public final AtomicInteger threadNumber = new AtomicInteger(1);
		public final String namePrefix;
		public final int priority;

		public NamedThreadFactory(String prefix, int priority) {
			namePrefix = prefix;
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable r) {
			// Threads are numbered from 1 per factory, e.g. the first executor thread is named
			// haotian_compliance_pool_thread_1.
			Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
			// A new thread inherits daemon status from the thread creating it, so this forces
			// non-daemon threads.
			if (t.isDaemon()) {
				t.setDaemon(Boolean.FALSE);
			}
			t.setPriority(priority);
			return t;
		}
	}

	public ThreadPoolManager() {
		// 初始化线程池
		int base = Math.max(4, CPU_COUNT);
		int maximum = Math.max(base, CPU_COUNT * 2 + 1);
		executor = new ThreadPoolExecutor(base,
				maximum,
				10L,
				TimeUnit.SECONDS,
				taskQueue,
				new NamedThreadFactory("haotian_compliance_pool_thread_", Thread.NORM_PRIORITY),
				new ThreadPoolExecutor.AbortPolicy());

        // Once 10 tasks wait and MAX_POOL_SIZE threads are busy, DiscardOldestPolicy silently
        // drops the oldest queued task to admit the new one.
        coreExecutor = new ThreadPoolExecutor(2,
                MAX_POOL_SIZE,
                10L,
                TimeUnit.SECONDS,
                backgroundQueue,
                new NamedThreadFactory("haotian_compliance_pool_core_thread_", Thread.NORM_PRIORITY + 1),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // Lets even core threads end after 10 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);

        coreExecutor.allowCoreThreadTimeOut(true);
	}

	// 单例获取实例
	public static ThreadPoolManager getInstance() {
		// Double-checked locking; the volatile field makes a fully built instance visible to other
		// threads. If construction throws, null is returned and the next call tries again.
		if (instance == null) {
			try {
				synchronized (ThreadPoolManager.class) {
					if (instance == null) {
						instance = new ThreadPoolManager();
					}
				}
			} catch (Throwable th) {
			}
		}
		return instance;
	}

	/**
	 * 1: success
	 * -1: rejected
	 * -2: null
	 * -3: unknown
	 */
	public int execute(Runnable task) {
		// Reports a status code instead of throwing; a null task makes executor.execute throw
		// NullPointerException, which maps to -3.
		try {
			if (executor != null) {
				executor.execute(task);
				return 1;
			}
			return -2;
		} catch (RejectedExecutionException e) {
			return -1;
		} catch (Throwable t) {
		}
		return -3;
	}
}
