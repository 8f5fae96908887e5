/*
 * Exposes a web view's core view, content height and gesture listener registration.
 */
package com.taobao.themis.web.external

import android.view.View

interface IUCWebView {
    fun getCoreView(): View

    fun getContentHeight(): Int

    fun registerGestureListener(listener: WebGestureEventListener)
}
