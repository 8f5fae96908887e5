package com.taobao.taobao.message.monitor.core.task

/**
 * Values 1 and 2 are distinct; any new flag needs another distinct value.
 */
const val FLAG_NORMAL = 1
const val FLAG_SHUTDOWN = 2
