/*
 * Runs log tasks in order on one dedicated worker thread that drains a LogLinkedBlockingDeque.
 * Callers add work through putTaskLast, which first offers the task to the queued tasks for
 * merging and appends it only if none absorbs it. init must be called before any task runs, and
 * unInit appends a ShutdownLogTask behind the pending work, with no merging.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.ShutdownLogTask
import com.taobao.taobao.message.monitor.model.ILog

class LogTaskExecutor<ILOG : ILog>(
	private val name: String
) {

	private val singleThread: Thread
	private val blockingDeque: LogLinkedBlockingDeque<ILOG>

	init {
		this.blockingDeque = LogLinkedBlockingDeque()
		// Each taken task runs to completion before the next is taken. A null task or one with
		// taskFlag 2 ends the loop without being run, and the thread then exits.
		this.singleThread = Thread(Runnable {
			var task: ILogTask<ILOG>? = blockingDeque.take()
			// taskFlag 2 stops the worker thread
			while (null != task && task!!.taskFlag != 2) {
				task.run()
				task = blockingDeque.take()
			}
		})
	}


	/**
	 * 队列中所有任务的合并;
	 *
	 * @param task 待合并的任务;
	 * @param mergeMode task的合并模式;
	 *
	 * @return true if merged
	 */
	private fun mergeTask(task: ILogTask<ILOG>, mergeMode: MergeTaskMode): Boolean {
		if (!(task is IMergeTask)) {
			return false
		}
		var isMerged = false
		// Returns whether this queued task absorbed the new one. isMerged stays true once any
		// queued task has done so.
		val action = { it: ILogTask<ILOG> ->
			var z = false
			if (it is IMergeTask) {
				if (it.isMerge(task)) {
					MessageLog.i("MonitorManager", "begin mergeTask: $it.mergeTask($task)")
					z = it.mergeTask(task)
					if (z) {
						isMerged = true
					}
				}
			}
			z
		}
		when (mergeMode) {
			MergeTaskMode.NONE -> return false
			MergeTaskMode.MERGE_FROM_HEAD -> blockingDeque.forEachFromHead(action)
			MergeTaskMode.MERGE_FROM_TAIL -> blockingDeque.forEachFromTail(action)
		}
		return isMerged
	}

	fun init() {
		// Call this once, because starting the same Thread twice throws
		// IllegalThreadStateException.
		singleThread.start()
	}

	fun putTaskLast(
		task: ILogTask<ILOG>,
		mergeMode: MergeTaskMode = MergeTaskMode.NONE
	) {
		MonitorLogs.log("MonitorManager", name, "putTaskLast($task, $mergeMode)")
		if (!mergeTask(task, mergeMode)) blockingDeque.putLast(task)
	}

	fun unInit(logProcessor: ILogProcessor<ILOG>) {
		putTaskLast(ShutdownLogTask<ILOG>(logProcessor))
	}
}
