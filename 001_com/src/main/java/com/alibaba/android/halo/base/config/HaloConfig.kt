/*
 * Holds a JSON configuration split into a "global" object and a "floor" object, built from an
 * asset template file or from an already parsed JSON object. Customizations come from the global
 * part, and setHaloGlobal replaces that part with a merge of the new global object and the current
 * one.
 */
package com.alibaba.android.halo.base.config

import android.content.Context
import com.alibaba.android.halo.base.utils.AssetsUtil
import com.alibaba.android.halo.base.utils.Utils
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class HaloConfig : Serializable {

    lateinit var configFloor: JSONObject
    lateinit var configGlobal: JSONObject

    @JvmOverloads
    constructor(context: Context, fileName: String) : this(AssetsUtil.getTemplateToJson(context, fileName))

    constructor(configContext: JSONObject) {
        val configGlobal = configContext.getJSONObject(GLOBAL)
        this.configGlobal = configGlobal
        this.configFloor = configContext.getJSONObject(FLOOR)
    }

    fun getCustomizations(): JSONObject? {
        // Falls back to the plural key when the singular one is absent, and returns null if
        // neither key exists.
        var ret = configGlobal.getJSONObject(CUSTOMIZATION)

        if (ret == null) {
            ret = configGlobal.getJSONObject(CUSTOMIZATIONS)
        }

        return ret
    }

    fun getHaloGlobal(): JSONObject? {
        return configGlobal
    }

    fun setHaloGlobal(configGlobal: JSONObject) {
        this.configGlobal = Utils.mergeOnlineAndLocal(configGlobal, this.configGlobal)
    }

    companion object {
        const val GLOBAL = "global"
        const val CUSTOMIZATION = "customization"
        const val CUSTOMIZATIONS = "customizations"
        const val FLOOR = "floor"
    }
}
