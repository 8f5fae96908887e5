package com.taobao.message.container.tool.util

import com.taobao.weex.utils.WXLogUtils

/**
 * Hands Weex's JS logs to one watcher (the debug tool's log window) while it is attached.
 */
object WeexLogger {

    /** The watcher of (log level, message); null when none is attached. */
    @Volatile
    var watcher: ((Int, String) -> Unit)? = null
        private set

    fun attachWatcher(watcher: (Int, String) -> Unit) {
        this.watcher = watcher
        WXLogUtils.setJsLogWatcher(WeexJsLogWatcher)
    }

    fun detachWatcher() {
        watcher = null
        WXLogUtils.setJsLogWatcher(null)
    }
}
