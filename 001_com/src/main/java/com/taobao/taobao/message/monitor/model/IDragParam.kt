/*
 * Parameters of a log pull: an optional notify id and a user id.
 */
package com.taobao.taobao.message.monitor.model

interface IDragParam {
    fun notifyId() : String?
    val uid: String
}
