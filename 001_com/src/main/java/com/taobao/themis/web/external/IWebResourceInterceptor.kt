/*
 * Contract for supplying a substitute response to a web resource request, nullable when none is
 * given.
 */
package com.taobao.themis.web.external

import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse

interface IWebResourceInterceptor {

    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse?

}
