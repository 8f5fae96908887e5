/*
 * Controller extension contract for a hosted web page: access to the web view, running script with
 * an optional result callback, and registering listeners and a URL interceptor.
 */
package com.taobao.themis.web.external

import android.webkit.ValueCallback
import com.taobao.themis.kernel.extension.controller.IControllerExtension

interface IWebControllerExtension : IControllerExtension {
    val ucWebView: IUCWebView?

    fun evaluateJavascript(script: String, callback: ValueCallback<String>? = null)

    @Deprecated("deprecated, use IWebCoreView#registerWebGestureListener instead")
    fun registerTouchEventListener(listener: WebGestureListener)

    fun registerWebListener(listener: EmbedWebViewListener)

    fun registerWebHttpErrorListener(listener: WebHttpErrorListener)

    fun setWebUrlInterceptor(interceptor: AbsBizWebURLLoadingInterceptor)
}
