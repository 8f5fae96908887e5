/*
 * Decides which script a template runs with and supplies configured bundle URLs per template id.
 * getJSUrlInfo returns type 0 (bundleJs) only when JSI is available, bundleJs is non-empty, and
 * either weexJs is empty or hasId allows the id. Otherwise getBasicJSType returns 1 when weexJs is
 * set and Weex is present, and -1 when it is not. hasId and id2js both read cached JSON config
 * with local defaults.
 */
package com.taobao.unit.center.renderattrs

import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import com.taobao.unit.center.util.DXJSUtil

object RenderAttrsStretagy {
    /**
     * Default JSON handed to the allow_jsi_id lookup; it maps template ids to 1 and has no "all"
     * key.
     */
    private const val DEFAULT_JSI_CONFIG =
        "{\"132001\":\"1\",\"143001\":\"1\",\"143002\":\"1\",\"143003\":\"1\",\"143004\":\"1\",\"167004\":\"1\",\"164001\":\"1\",\"170015\":\"1\"}"

    private const val DEFAULT_CONFIG = "{}"

    private const val MOCK_CONFIG = "{\n" +
            "    \"53001\": \"https://cdn.example/msgCardDinamicx/message_card_jscore/0.0.5/official_compat/bundle.js\",\n" +
            "    \"64001\": \"https://cdn.example/msgCardDinamicx/message_card_jscore/0.0.5/goods_single/bundle.js\",\n" +
            "    \"50001\": \"https://cdn.example/msgCardDinamicx/message_card_jscore/0.0.5/message_card_a1/bundle.js\"\n" +
            "}"

    /**
     * 是否开启jscore
     *
     * @param id
     * @return
     */
    private fun hasId(id: String): Boolean {
        //全量开启
        var all = false
        //白名单里开启
        var targetId = false
        //全量
        val item = OrangeConfigCacheUtil.getCachedJSONConfig(
            "allow_jsi_id",
            DEFAULT_JSI_CONFIG
        )
        // An "all" value of 1 enables every id and skips the per-id lookup; otherwise the id's own
        // entry must equal 1. A null config, a missing entry or any other value leaves the result
        // false.
        if (item != null) {
            val allValue = item.getInteger("all")
            if (null != allValue) {
                all = 1 == allValue
            }
        }
        //IdList
        if (!all && item != null) {
            val idItem = item.getInteger(id)
            if (null != idItem) {
                targetId = 1 == idItem
            }
        }
        return all || targetId
    }

    private fun getBasicJSType(
        renderAttrs: RenderAttrs,
        templateId: String
    ): JSRenderInfo {
        // Example: weexJs set with Weex present gives JSRenderInfo(1); an empty weexJs or no Weex
        // gives -1, even when bundleJs is set.
        if (!TextUtils.isEmpty(renderAttrs.weexJs) && DXJSUtil.hasWeex()) {
            MessageLog.w("dxjs_log","getJSUrlInfo  use weexjs: " + renderAttrs.weexJs)
            return JSRenderInfo(1, renderAttrs)
        }
        MessageLog.w("dxjs_log","getJSUrlInfo default none: templateid = " + templateId)
        return JSRenderInfo(-1, renderAttrs)
    }

    fun getJSUrlInfo(templateId: String, renderAttrs: RenderAttrs): JSRenderInfo {
        /**
         * 不支持JSI：走基础方法
         * 支持JSI、weexJs不为空且该模板不在白名单：走基础方法
         * 支持JSI且bundleJs存在：该模板走JSI
         * 其余：走基础方法
         */
        return if (!DXJSUtil.hasJSI()) {
            MessageLog.w("dxjs_log","getJSUrlInfo !hasJSI")
            getBasicJSType(renderAttrs, templateId)
        } else if (!TextUtils.isEmpty(renderAttrs.weexJs) && !hasId(templateId)) {
            MessageLog.w("dxjs_log" , "getJSUrlInfo use weex")
            getBasicJSType(renderAttrs, templateId)
        } else if (!TextUtils.isEmpty(renderAttrs.bundleJs)) {
            MessageLog.w("dxjs_log" , "getJSUrlInfo hasid && renderAttrs.bundleJs exist:"+renderAttrs.bundleJs)
            JSRenderInfo(0, renderAttrs)
        } else {
            getBasicJSType(renderAttrs, templateId)
        }
    }

    /**
     * 获取js规则
     * 根据各项配置
     *
     * @param id
     * @return
     */
    fun id2js(id: String): String? {
        // The lookup falls back to Env's default, which is itself given "{}". A null config or a
        // missing id returns null, which recordRenderAttrs treats as no override.
        val defaultConfig = Env.getDefaultConfig("id2js", DEFAULT_CONFIG)
        val config = OrangeConfigCacheUtil.getCachedJSONConfig(
            "id2js",
            defaultConfig
        )
        return config?.getString(id)
    }
}
