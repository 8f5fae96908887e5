package com.taobao.taobao.message.monitor.model

const val CODE_SUCCESS = "1000"
/**
 * Trace types are Strings, while the TYPE_ID values below are Int.
 */
const val TRACE_TYPE_RELATION_POINT = "-2"
const val TRACE_TYPE_MESSAGE = "1"
const val TRACE_TYPE_CONVERSATION = "2"
const val TRACE_TYPE_LOGIN = "3"
const val TRACE_TYPE_PUSH = "5"

const val TYPE_ID_AMP = 4
const val TYPE_ID_BC = 5
