/*
 * Creates threads at one set priority, named by the prefix and a counter shared across all calls.
 */
package com.alibaba.ability.utils

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread Factory
 */
class NamingThreadFactory(
    private val prefix: String,
    private val prior: Int = Thread.NORM_PRIORITY
) : ThreadFactory {

    private val mCount = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return Thread(r).apply {
            priority = prior
            // The atomic increment keeps names distinct under concurrent calls, so the first
            // thread is prefix-1.
            name = "$prefix-${mCount.incrementAndGet()}"
        }
    }
}
