package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool

/**
 * Callback pool size; public top-level, so visible outside this file.
 */
const val POOL_SIZE = 3

/**
 * Runs wrapped SDK callbacks on [POOL_SIZE] single-thread executors. The key picks the executor,
 * so all callbacks given the same key run one after another in the order they came.
 */
object MessageWrapperCallbackThreadPoolManager {

    private val executors: Array<java.util.concurrent.ExecutorService> = Array(POOL_SIZE) { index ->
        java.util.concurrent.Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "msg-callback-$index").apply { isDaemon = true }
        }
    }

    fun execute(key: Int, block: () -> Unit) {
        val index = (key % POOL_SIZE + POOL_SIZE) % POOL_SIZE
        executors[index].execute(block)
    }
}
