/*
 * Inline String extension: the receiver string becomes the exception message or the log text under
 * tag.
 */
package com.taobao.message.uikit.util

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

/**
 * 调试环境下抛异常，否则记录错误日志
 */
inline fun String.throwOrLog(tag: String) {
    if (Env.isDebug()) {
        throw RuntimeException(this)
    } else {
        MessageLog.e(tag, this)
    }
}
