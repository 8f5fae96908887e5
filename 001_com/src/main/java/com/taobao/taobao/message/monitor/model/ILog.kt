/*
 * Uploadable log: its id, upload map, colour column key and coloured flag.
 */
package com.taobao.taobao.message.monitor.model

interface ILog {
    fun logId() : String
    fun toUploadJson():Map<String, Any>
    val colorKey:String
    val isColor:Boolean
}
