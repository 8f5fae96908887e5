/*
 * Lifecycle contract each log sink implements: init, log, flush, close.
 */
package com.quanoto.android.logkit.provider

import com.quanoto.android.logkit.LogEntry

interface LogProvider {

    fun init()

    fun log(entry: LogEntry)

    fun flush()

    fun close()

    fun isInitialized(): Boolean
}
