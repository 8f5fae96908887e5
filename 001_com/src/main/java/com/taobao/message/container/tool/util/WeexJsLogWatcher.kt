/*
 * Passes each Weex JS log message and its level to WeexLogger.watcher when one is set. Any
 * throwable is logged rather than propagated, including the one raised by a null message when a
 * watcher is set.
 */
package com.taobao.message.container.tool.util

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.weex.utils.WXLogUtils

internal object WeexJsLogWatcher : WXLogUtils.JsLogWatcher {
    override fun onJsLog(logLevel: Int, msg: String?) {
        try {
            WeexLogger.watcher?.invoke(logLevel, msg!!)
        } catch (t: Throwable) {
            MessageLog.e("WeexLogger", Log.getStackTraceString(t))
        }
    }
}
