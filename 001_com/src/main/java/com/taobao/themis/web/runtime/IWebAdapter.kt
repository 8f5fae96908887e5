/*
 * Adapter contract that a host supplies to customise the web runtime: the user agent string,
 * plugin registration, per-page request interception and URL override decisions, a page-start
 * hook, and the chrome client for each page.
 */
package com.taobao.themis.web.runtime

import com.taobao.themis.kernel.basic.TMSAdapter
import com.taobao.themis.kernel.page.ITMSPage
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView

interface IWebAdapter : TMSAdapter {

    /**
     * 读取 UA
     */
    fun getUserAgent(userAgent: String?): String?

    /**
     * 注册 Plugin
     */
    fun registerPlugins()

    /**
     * subClass can override this method to add custom shouldInterceptRequest
     */
    fun shouldInterceptRequest(
        page: ITMSPage,
        request: WebResourceRequest
    ): WebResourceResponse?

    fun shouldOverrideUrlLoading(page: ITMSPage, webResourceRequest: WebResourceRequest): Boolean

    fun onPageStarted(page: ITMSPage, webview: WebView)

    fun getWebChromeClient(page: ITMSPage): WebChromeClient
}
