/*
 * Reports subscribe support as true only when the "support_subscribe" business config equals "1";
 * the Env default, itself defaulting to "1", is the fallback.
 */
package com.taobao.message.kit.configurable

import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env

object ConfigurableFeatureUtil {

    const val PROPS_KEY_SUPPORT_SUBSCRIBE = "supportSubscribe"

    @JvmStatic
    fun isSupportSubscribe(): Boolean {
        return "1" == ConfigCenterManager.getBusinessConfig("support_subscribe", Env.getDefaultConfig("support_subscribe", "1"))
    }

}
