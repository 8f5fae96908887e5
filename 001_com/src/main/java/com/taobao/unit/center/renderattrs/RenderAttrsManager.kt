/*
 * Keeps a cache of render attributes for each template, built from layout JSON, and copies the
 * chosen script to local storage at most once per URL. initCache and initDegradeRenderAttrs pass
 * each layout to recordRenderAttrs. That method merges the layout's renderAttrs with any id2js
 * override and stores the result in the map keyed by template id. checkPrefetch walks that map and
 * asks RenderAttrsStretagy which script type applies. It updates only when isAllowed passes the
 * config, environment and seen-URL checks. getJSUrlInfo answers the same type question for one
 * cached template, or returns null when none is recorded.
 */
package com.taobao.unit.center.renderattrs

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

object RenderAttrsManager {
    private const val KEY_RENDER_ATTRS = "renderAttrs"
    /**
     * Written by recordRenderAttrs and read by checkPrefetch and getJSUrlInfo; a later record for
     * the same id replaces the earlier one.
     */
    private val templateId2RenderAttrs: MutableMap<Int, RenderAttrs> = ConcurrentHashMap()
    /**
     * URLs already handed to prefetch; isAllowed adds entries here and nothing removes them, so
     * each URL passes isAllowed at most once.
     */
    private val mJSPrefetchSet: MutableSet<String> = HashSet()
    private const val CLOSE_PRELOAD_JS = "close_preload_js"
    var helper = WeexTemplateHelper()
    /**
     * Type 1 prefetches weexJs, type 0 prefetches bundleJs, and any other type, such as -1,
     * prefetches nothing; a null URL for the chosen type is also skipped.
     */
    private fun checPrefetchRenderAttrs(templateId: String, renderAttrs: RenderAttrs) {
        val jsRenderInfo = RenderAttrsStretagy.getJSUrlInfo(templateId, renderAttrs)
        if (jsRenderInfo.jsType == 1) { //1 = weex, 0= bundleJS
            renderAttrs.weexJs?.let {
                if (isAllowed(it)) {
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
        } else if (jsRenderInfo.jsType == 0) {
            renderAttrs.bundleJs?.let {
                if (isAllowed(it)) {
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
        }
    }

    /**
     * The checks run in order: empty URL, the close_preload_js switch set to "1", two blocked
     * hosts when Env type is 0, then the seen set. Only a URL that passes all of them is recorded
     * and gets true, and any exception yields false.
     */
    private fun isAllowed(js: String): Boolean {
        try {
            if (TextUtils.isEmpty(js)) {
                MessageLog.e("dxjs_log", " empty js not allowed to  prefetch")
                return false
            }
            if ("1" == ConfigCenterManager.getBusinessConfig(CLOSE_PRELOAD_JS, "0")) {
                MessageLog.e("dxjs_log", "prefetchRenderAttrs switch off")
                return false
            }
            if (Env.getType() == 0) {
                val uri = Uri.parse(js)
                val host = uri.host
                if (TextUtils.equals("market.staging.example", host)
                        || TextUtils.equals("dev.cdn.example", host)) { // 这些域名不预取
                    MessageLog.e("dxjs_log", "$js is  allowed to  prefetch")
                    return false
                }
            }
            if (mJSPrefetchSet.contains(js)) {
                MessageLog.e("dxjs_log", "$js has  tried  prefetch")
                return false
            }
            // The URL is marked before the update runs, so a failed update is not retried through
            // this path.
            mJSPrefetchSet.add(js)
        } catch (throwable: Throwable) {
            MessageLog.e("dxjs_log", Log.getStackTraceString(throwable))
            return false
        }
        MessageLog.e("dxjs_log", "prefetch started: $js")
        return true
    }

    fun checkPrefetch() {
        // The map's Int key is turned into a string because the strategy takes string ids.
        for ((templateId, value) in templateId2RenderAttrs) {
            checPrefetchRenderAttrs(templateId.toString(), value)
        }
    }

    fun getJSUrlInfo(templateId: Int): JSRenderInfo? {
        val renderAttrs = templateId2RenderAttrs[templateId]
        return if (renderAttrs != null) {
            RenderAttrsStretagy.getJSUrlInfo(templateId.toString(), renderAttrs)
        } else {
            null
        }
    }

    /**
     * Entries that are not JSON objects are skipped, and a missing templateId reads as 0 through
     * optInt.
     */
    fun initCache(layoutJsonArray: JSONArray) {
        for (i in 0 until layoutJsonArray.length()) {
            val layout = layoutJsonArray.optJSONObject(i)
            layout?.let { it ->
                val tempId = it.optInt("templateId")
                recordRenderAttrs(it, tempId)
            }
        }
    }

    fun initDegradeRenderAttrs(layout: JSONObject, templateId: Int) {
        recordRenderAttrs(layout, templateId)
    }

    /**
     * Example: empty renderAttrs with id2js giving "b.js" records RenderAttrs(null, "b.js").
     * Non-empty renderAttrs are parsed, and their bundleJs is replaced when id2js has a value. If
     * parsing throws or yields null, nothing is stored, any earlier entry for the id stays, and
     * null is returned.
     */
    fun recordRenderAttrs(layout: JSONObject, templateId: Int): RenderAttrs? {
        val bundleJS = RenderAttrsStretagy.id2js(templateId.toString())
        val renderAttrsString = layout.optString(KEY_RENDER_ATTRS)
        var renderAttrs: RenderAttrs? = null
        if (TextUtils.isEmpty(renderAttrsString) && bundleJS != null) {
            MessageLog.w("dxjs_log", "recordRenderAttrs renderAttrsString empty && id2js != null")
            renderAttrs = RenderAttrs(null, bundleJS)
        } else {
            try {
                renderAttrs = JSON.parseObject(renderAttrsString, RenderAttrs::class.java)
                if (bundleJS != null) {
                    MessageLog.w("dxjs_log", "recordRenderAttrs id2js != null")
                    renderAttrs?.bundleJs = bundleJS
                }
            } catch (throwable: Throwable) {
                MessageLog.e("dxjs_log", Log.getStackTraceString(throwable))
            }
        }
        renderAttrs?.let {
            MessageLog.e("dxjs_log", "templateId=$templateId, weexJs=${it.weexJs}, bundleJs=${it.bundleJs}")
            templateId2RenderAttrs[templateId] = it
        }
        return renderAttrs
    }
}
