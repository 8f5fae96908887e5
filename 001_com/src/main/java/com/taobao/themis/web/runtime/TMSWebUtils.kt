/*
 * Reads the start parameters stored on an instance and returns them only if they are web start
 * parameters, otherwise null.
 */
package com.taobao.themis.web.runtime

import com.taobao.themis.external.embed.StartParams
import com.taobao.themis.external.embed.WebStartParams
import com.taobao.themis.kernel.TMSInstance

object TMSWebUtils {
    @JvmStatic
    fun getWebStartEmbedParams(instance: TMSInstance): WebStartParams? {
        val startParams = instance.getData(
            StartParams::class.java
        )
        return if (startParams is WebStartParams) {
            startParams
        } else {
            null
        }
    }
}
