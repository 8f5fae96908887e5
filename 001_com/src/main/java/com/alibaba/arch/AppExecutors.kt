/*
 * Groups the executors for disk, network and main-thread work, which subclasses supply.
 */
package com.alibaba.arch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

abstract class AppExecutors (val diskIO: Executor, val networkIO: Executor, val mainThread: Executor){

    /**
     * Posts each command to the main looper, so it runs later.
     */
    protected class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
