package com.taobao.taobao.message.monitor

/**
 * Log tag for this package; TraceIdColor is declared in the color package.
 */
const val TAG = "MonitorManager"
