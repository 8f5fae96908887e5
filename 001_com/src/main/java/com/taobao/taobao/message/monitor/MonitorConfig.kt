/*
 * Immutable holder of SDK, device, app key and version strings; equality compares all six fields.
 */
package com.taobao.taobao.message.monitor

data class MonitorConfig(
    val sdkVersion: String,
    val deviceId: String,
    val appKey:String,
    val appVersion:String,
    val osVersion:String,
    val deviceVersion:String
)
