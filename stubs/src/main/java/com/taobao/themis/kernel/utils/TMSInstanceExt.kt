/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.utils

import android.os.Handler
import android.os.Looper
import com.taobao.themis.kernel.TMSInstance

/** Runs the block on the main thread (at once when already there). */
fun runInMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}

/** The name of the container's app (no app info here: null). */
fun getAppName(instance: TMSInstance?): String? = null

/** The logo of the container's app (no app info here: null). */
fun getAppLogo(instance: TMSInstance?): String? = null

/** The developer of the container's app (no app info here: null). */
fun getDeveloper(instance: TMSInstance?): String? = null
