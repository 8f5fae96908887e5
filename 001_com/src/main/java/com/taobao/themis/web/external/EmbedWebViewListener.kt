package com.taobao.themis.web.external

import android.graphics.Bitmap

/**
 * 内嵌场景下监听 WebView 状态的回调
 *
 */
open class EmbedWebViewListener {

    /**
     * 页面标题被更新时回调
     *
     * @param title 页面标题
     */
    open fun onReceiveTitle(title: String) {
    }

    /**
     * 页面开始加载时回调
     *
     * @param url 页面 URL
     * @param favicon 页面图标
     */
    open fun onPageStart(url: String, favicon: Bitmap) {
    }

    /**
     * 页面加载结束时回调
     *
     */
    open fun onPageFinish(url: String) {
    }
}
