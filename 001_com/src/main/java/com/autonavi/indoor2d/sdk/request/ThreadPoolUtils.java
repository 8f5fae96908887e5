package com.autonavi.indoor2d.sdk.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

	private static volatile ExecutorService mIndoorThreadPool = null;

	/**
	 * Lazily creates one fixed pool of two threads. At most two tasks run at once and the rest
	 * wait in its queue.
	 */
	public static ExecutorService getThreadPool() {
		ExecutorService pool = mIndoorThreadPool;
		if (pool == null) {
			// The lock is the ExecutorService class object, which is shared with any other code
			// that locks on it.
			synchronized (ExecutorService.class) {
				pool = mIndoorThreadPool;
				if (pool == null) {
					pool = Executors.newFixedThreadPool(2);
					mIndoorThreadPool = pool;
				}
			}
		}
		return pool;
	}

	/**
	 * Executes the given command at some time in the future. The command may
	 * execute in a new thread, in a pooled thread, or in the calling thread,
	 * at the discretion of the <tt>Executor</tt> implementation.
	 * 
	 * @param command
	 *            the runnable task
	 * @throws RejectedExecutionException
	 *             if this task cannot be accepted for execution
	 * @throws NullPointerException
	 *             if command is null
	 */
	public static void execute(Runnable command) {
		getThreadPool().execute(command);
	}

	/**
	 * shutdownNow interrupts running tasks and drops queued ones. The next execute builds a fresh
	 * pool.
	 */
	public static void showdown() {
		synchronized (ExecutorService.class) {
			if (mIndoorThreadPool != null) {
				mIndoorThreadPool.shutdownNow();
				mIndoorThreadPool = null;
			}
		}
	}

}
