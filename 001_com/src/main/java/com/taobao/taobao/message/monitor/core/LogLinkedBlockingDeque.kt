/*
 * Wraps a LinkedBlockingDeque of log tasks so callers can append a task, block for the next one,
 * or scan from either end.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog
import java.util.concurrent.LinkedBlockingDeque

internal class LogLinkedBlockingDeque<ILOG : ILog> {

    private val taskToExecute = LinkedBlockingDeque<ILogTask<ILOG>>()

    /**
     * Scanning stops as soon as the action returns true. The deque's iterators are weakly
     * consistent, so a task added during a scan may or may not be seen.
     */
    fun forEachFromHead(action: (ILogTask<ILOG>) -> Boolean) {
        for (task in taskToExecute) {
            if(action(task)) {
                break
            }
        }
    }

    fun forEachFromTail(action: (ILogTask<ILOG>) -> Boolean) {
        val iterator = taskToExecute.descendingIterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if(action(task)) {
                break
            }
        }
    }

    fun putLast(task: ILogTask<ILOG>) {
        taskToExecute.putLast(task)
    }

    /**
     * Blocks the calling thread until a task is available.
     */
    fun take(): ILogTask<ILOG> {
        return taskToExecute.take()
    }
}
