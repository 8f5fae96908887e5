package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool

/**
 * Callback pool size; public top-level, so visible outside this file.
 */
const val POOL_SIZE = 3
