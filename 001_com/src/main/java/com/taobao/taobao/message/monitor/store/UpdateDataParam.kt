/*
 * Holds a log id, an update key and the new value for that key.
 */
package com.taobao.taobao.message.monitor.store

data class UpdateDataParam (val logId: String, val updateKey: String, val value: Any)
