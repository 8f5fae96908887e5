/*
 * Page-level contract for a web page that joins the page extension and the web controller
 * extension. It binds the WebView, collects script to inject and resource interceptors, and
 * exposes the URL interceptor, title listener and HTTP error listener. It also reports properties
 * and named stage values, and supplies gesture listeners, a mega handler setter, scroll-to-top and
 * request interception.
 */
package com.taobao.themis.web.runtime

import android.taobao.windvane.export.webview.IWebViewContext
import android.taobao.windvane.extra.uc.WVUCWebView
import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.web.external.AbsBizWebURLLoadingInterceptor
import com.taobao.themis.web.external.EmbedWebViewListener
import com.taobao.themis.web.external.IWebControllerExtension
import com.taobao.themis.web.external.IWebResourceInterceptor
import com.taobao.themis.web.external.WebGestureEventListener
import com.taobao.themis.web.external.WebGestureListener
import com.taobao.themis.web.external.WebHttpErrorListener
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse

interface IWebPageExtension : IPageExtension, IWebControllerExtension {

    fun attachWebView(webView: WVUCWebView)

    /**
     * 注入 JS
     *
     * @param script
     */
    fun addInjectJS(script: String)

    fun consumeInjectJS(): List<String>

    /**
     * 添加 WebView 资源拦截器
     *
     * @param interceptor
     */
    fun addWebViewResourceInterceptor(interceptor: IWebResourceInterceptor)

    fun getWebUrlInterceptor(): AbsBizWebURLLoadingInterceptor?

    fun getWebListener(): EmbedWebViewListener?

    fun getProperties(): Map<String, Any>

    fun getStages(): Map<String, Long>

    fun setMegaHandler(handler: IWebViewContext.IMegaHandler)

    /**
     * This is the same listener type that the deprecated registerTouchEventListener accepts; the
     * next getter returns the type that IUCWebView.registerGestureListener takes.
     */
    fun getGestureListener(): WebGestureListener

    fun getGestureEventListener(): WebGestureEventListener

    fun scrollToTop()

    /**
     * Page-scoped counterpart of IWebAdapter.shouldInterceptRequest, which takes the page as an
     * extra argument.
     */
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse?

    fun getWebHttpErrorListener(): WebHttpErrorListener?
}
