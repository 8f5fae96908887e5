/*
 * Contract deciding, per context and URL, whether a URL load is overridden.
 */
package com.taobao.themis.web.external

import android.content.Context

interface IWebURLLoadingInterceptor {

    fun shouldOverrideUrlLoading(context: Context, url: String): Boolean

}
