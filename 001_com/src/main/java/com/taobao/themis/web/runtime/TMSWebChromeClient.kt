/*
 * Chrome client for a page that forwards every received title to the page's web listener and, when
 * allowed, shows it in the title bar. Permission requests are granted in full on the main thread.
 */
package com.taobao.themis.web.runtime

import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import com.alibaba.ability.MegaUtils
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.getInheritDocumentTitle
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.uc.webview.export.PermissionRequest
import com.uc.webview.export.WebView

class TMSWebChromeClient(private val page: ITMSPage) : WVUCWebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The listener always gets the title, with null passed as empty, before any of the checks
        // below can return.
        page.getExtension(IWebPageExtension::class.java)?.getWebListener()?.onReceiveTitle(title ?: "")
        if (!TMSConfigUtils.enableInheritDocumentTitle()) {
            return
        }
        // 如果title是url 则不显示
        if (title?.startsWith("https://") == true || title?.startsWith("http://") == true) {
            return
        }
        if (!page.getInheritDocumentTitle()) {
            return
        }
        page.pageContext?.titleBar?.setTitle(title, "")
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        MegaUtils.runOnMain(Runnable {
            request?.grant(request.resources)
        }, 0L)
    }
}
