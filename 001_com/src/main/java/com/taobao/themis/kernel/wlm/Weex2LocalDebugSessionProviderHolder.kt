/*
 * Routes local debug session calls to one replaceable provider, defaulting to a no-op that leaves
 * URLs unchanged and never forces network-only; setProvider swaps it for all later calls.
 */
package com.taobao.themis.kernel.wlm

import android.content.Context

object Weex2LocalDebugSessionProviderHolder {

    /**
     * Volatile, so a provider set on one thread is seen by callers on other threads.
     */
    @Volatile
    private var provider: IWeex2LocalDebugSessionProvider = NoOpProvider

    @JvmStatic
    fun setProvider(provider: IWeex2LocalDebugSessionProvider) {
        this.provider = provider
    }

    @JvmStatic
    fun rewriteEntryUrl(context: Context, requestUrl: String): String {
        return provider.rewriteEntryUrl(context, requestUrl)
    }

    @JvmStatic
    fun isNetworkOnly(context: Context, requestUrl: String?): Boolean {
        return provider.isNetworkOnly(context, requestUrl)
    }

    private object NoOpProvider : IWeex2LocalDebugSessionProvider {
        override fun rewriteEntryUrl(context: Context, requestUrl: String): String = requestUrl
        override fun isNetworkOnly(context: Context, requestUrl: String?): Boolean = false
    }
}
