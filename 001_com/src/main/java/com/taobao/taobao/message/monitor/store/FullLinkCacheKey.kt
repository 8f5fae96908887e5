package com.taobao.taobao.message.monitor.store

/** Groups full-link logs in the local monitor: by type, user, trace type and sub trace type. */
data class FullLinkCacheKey(val typeId: Int, val usrId: String, val tctp: String, val stctp: String)
