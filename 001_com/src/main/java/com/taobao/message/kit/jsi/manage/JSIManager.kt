/*
 * Pairs error messages with string codes: missing handler is 001, exception is 002.
 */
package com.taobao.message.kit.jsi.manage

const val MSG_HANDLER_NOT_EXIST = "HANDLER_NOT_EXIST"
const val CODE_HANDLER_NOT_EXIST = "001"
const val MSG_EXCEPTION_HAPPEND = "EXCEPTION_HAPPENED"
const val CODE_EXCEPTION_HAPPEND = "002"
