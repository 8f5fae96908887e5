/*
 * Routes page, click, exposure, custom and UT tracking calls to the adapters on HaloEnginePlugin,
 * adding the page name and spm values held by one shared instance. newInstance must run before
 * instance is read, because the backing field is lateinit and reading it earlier throws. The page
 * name and spm parts are copied from the SpmConfig once, at construction, so later changes to that
 * config are not seen. When an adapter is null, the call is skipped without error.
 */
package com.alibaba.android.halo.base.track

import android.app.Activity
import com.alibaba.android.halo.base.DMViewModel
import com.alibaba.android.halo.base.config.SpmConfig
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin
import com.alibaba.android.halo.base.plugin.util.TrackParams
import com.alibaba.android.halo.base.remote.HaloNetworkResponse

/**
 * 所有跟埋点有关的接口路由在这里
 */
class TrackManager private constructor(config: SpmConfig) {
    var spmConfig: SpmConfig = config
    var pageName : String
    var spmA : String
    var spmB : String

    /**
     * These values are read only here. updatePageName below forwards to the adapter and does not
     * change pageName.
     */
    init {
        pageName = spmConfig.getPageName()
        spmA = spmConfig.getSpma()
        spmB = spmConfig.getSpmb()
    }

    companion object {
        lateinit var mTrackManager: TrackManager

        @JvmStatic
        val instance: TrackManager
            get() {
                return mTrackManager
            }

        @JvmStatic
        fun newInstance(spmConfig: SpmConfig) {
            // Each call replaces the shared instance, so references taken earlier keep their old
            // values.
            mTrackManager = TrackManager(spmConfig)
        }
    }

    /**
     * 点击事件
     * @param clickName：事件名称
     * @param trackParams： 参数
     * @param viewModel View对应的viewModel，用来向服务端传递参数
     */
    @JvmOverloads
    fun clickTrack(clickName: String, trackParams: TrackParams, viewModel: DMViewModel? = null) {
        // The caller's trackParams is changed in place. data and fields are stored as JSON
        // strings, and any existing spma or spmb entries are overwritten.
        if (viewModel != null) {
            trackParams.put("data", viewModel.data.data.toJSONString())
            trackParams.put("fields", viewModel.data.fields.toJSONString())
        }
        trackParams.put("spma", spmA)
        trackParams.put("spmb", spmB)
        HaloEnginePlugin?.trackAdapter?.clickTrack(pageName, clickName, trackParams)
    }

    /**
     * 自定义事件
     * @param eventId: 自定义事件
     * @param name： 自定义事件名称
     * @param args ： 参数
     */
    fun customTrack(eventId: Int, name: String?, args: TrackParams?) {
        HaloEnginePlugin?.trackAdapter?.customTrack(eventId, pageName, name, args)
    }

    /**
     * 曝光事件
     * @param exposeName：事件名称
     * @param trackParams： 参数
     * @param viewModel: View对应的viewModel，用来向服务端传递参数
     */
    @JvmOverloads
    fun exposeTrack(exposeName: String, trackParams: TrackParams, viewModel: DMViewModel? = null) {
        // Writes into the caller's params and overwrites the keys data, fields, spma and spmb when
        // they are already present.
        if (viewModel != null) {
            trackParams.put("data", viewModel.data.data.toJSONString())
            trackParams.put("fields", viewModel.data.fields.toJSONString())
        }

        trackParams.put("spma", spmA)
        trackParams.put("spmb", spmB)
        HaloEnginePlugin?.trackAdapter?.exposeTrack(pageName, exposeName, trackParams)
    }

    val spm : String
        get() {
            // With spmA "a1" and spmB "b2", this yields "a1.b2".
            return "$spmA.$spmB"
        }

    fun pageAppear(activity: Activity?, pageName: String?) {
        // The pageName parameter shadows the field, so the argument is forwarded rather than the
        // configured page name.
        HaloEnginePlugin?.trackAdapter?.pageAppear(activity, pageName)
    }


    fun pageDisAppear(activity: Activity?) {
        HaloEnginePlugin?.trackAdapter?.pageDisAppear(activity)
    }

    fun postUTClick(componentId: String?) {
        HaloEnginePlugin?.skypictAdapter?.postUTClick(componentId, pageName)
    }

    fun postUTLongPress(componentId: String?) {
        HaloEnginePlugin?.skypictAdapter?.postUTLongPress(componentId, pageName)
    }

    fun postUTSendKey(componentId: String?, text: String?) {
        HaloEnginePlugin?.skypictAdapter?.postUTSendKey(componentId, text, pageName)
    }

    fun postUTSwipeHorizontal(componentId: String?, distance: Int) {
        HaloEnginePlugin?.skypictAdapter?.postUTSwipeHorizontal(componentId, distance, pageName)
    }

    fun postUTSwipeVertical(componentId: String?, distance: Int) {
        HaloEnginePlugin?.skypictAdapter?.postUTSwipeVertical(componentId, distance, pageName)
    }

    fun postUTTraceId(traceUrl: String?, traceId: String?) {
        HaloEnginePlugin?.skypictAdapter?.postUTTraceId(traceUrl, traceId, pageName)
    }

    fun updatePageName(activity: Activity?, pageName: String?) {
        HaloEnginePlugin?.trackAdapter?.updatePageName(activity, pageName)
    }

    fun updatePageProperties(activity: Activity?, trackParams: TrackParams?) {
        HaloEnginePlugin?.trackAdapter?.updatePageProperties(activity, trackParams)
    }

    fun pageAppear(activity: Activity?) {
        HaloEnginePlugin?.trackAdapter?.pageAppear(activity)
    }

    fun postUTTraceId(mtopResponse: HaloNetworkResponse) {
        // The trace URL is the api and version joined by a slash. For example, api "a.b" and v
        // "1.0" give "a.b/1.0".
        val sb = StringBuilder()
        val api = mtopResponse.api
        val v = mtopResponse.v
        sb.append(api).append("/").append(v)

        // The first "x-eagleeye-id" header value is the trace id
        val traceIds = mtopResponse.headerFields?.get("x-eagleeye-id")
        // Nothing is posted when the header is absent or has no values. Any values after the first
        // are ignored.
        if (traceIds != null && traceIds.size != 0) {
            postUTTraceId(sb.toString(), traceIds[0])
        }
    }
}
