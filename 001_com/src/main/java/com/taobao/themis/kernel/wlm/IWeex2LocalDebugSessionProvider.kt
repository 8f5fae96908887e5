package com.taobao.themis.kernel.wlm

import android.content.Context

/**
 * Provider for local debug sessions:
 * - Rewrite the entry URL.
 * - Decide whether certain requests must go network-only.
 */
interface IWeex2LocalDebugSessionProvider {
    /**
     * @return the rewritten URL, or the original URL
     */
    fun rewriteEntryUrl(context: Context, requestUrl: String): String

    /**
     * @return true when the given request must go network-only
     */
    fun isNetworkOnly(context: Context, requestUrl: String?): Boolean
}
