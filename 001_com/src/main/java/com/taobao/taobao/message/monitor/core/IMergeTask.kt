/*
 * Task that tests whether another task merges with it, and merges it, returning a flag.
 */
package com.taobao.taobao.message.monitor.core

interface IMergeTask {
    fun isMerge(task: IMergeTask) : Boolean
    fun mergeTask(task: IMergeTask) : Boolean
}
