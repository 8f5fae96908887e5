/*
 * Declares this package's TAG constant, whose value is TraceIdColor.
 */
package com.taobao.taobao.message.monitor.color

const val TAG = "TraceIdColor"
