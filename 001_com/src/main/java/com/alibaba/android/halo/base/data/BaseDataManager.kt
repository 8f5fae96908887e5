/*
 * Loads, parses and updates an Ultron page and feeds it to a paged floor container. render() asks
 * the network adapter for page data, then render(String) parses it into the shared DMContext.
 * Filter parsers split the result into a BaseDataSource, which is wrapped in a HaloPagedSource and
 * a view model. async() sends a trigger component's request data and re-parses the response
 * through refresh(String), while submit() posts the submit data of the whole context. ultronData
 * keeps the last page JSON string, which refresh(vararg) and mergeDxTemple2UltronData read, so a
 * page must be rendered or refreshed before either is called.
 */
package com.alibaba.android.halo.base.data

import android.content.Context
import com.alibaba.android.halo.base.HaloBaseSDK
import com.alibaba.android.halo.base.event.base.BaseEvent
import com.alibaba.android.halo.base.monitor.AlarmMonitor
import com.alibaba.android.halo.base.monitor.ArgStatus
import com.alibaba.android.halo.base.monitor.NetworkType
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter
import com.alibaba.android.halo.base.remote.HaloNetworkResponse
import com.alibaba.android.halo.base.remote.RequestCallback
import com.alibaba.android.halo.base.utils.CloneUtil
import com.alibaba.android.halo.base.utils.JsonUtil
import com.alibaba.android.halo.base.utils.RulesUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ultron.UltronParser
import com.alibaba.global.floorcontainer.vm.PagedFloorContainerViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.SubmitModule
import java.io.Serializable

/**
 * isZip only configures the DMContext built in init; every other collaborator comes from haloSDK
 * or HaloEnginePlugin.
 */
open class BaseDataManager @JvmOverloads constructor(
    val haloSDK: HaloBaseSDK, isZip: Boolean = false
) {

    val context: Context
    val dmContext: DMContext
    val parser: UltronParser
    /**
     * When this is null, the ?. calls in render, async and submit send nothing and no callback
     * runs, so loading shown by async or submit is never hidden.
     */
    var networkAdapter: HaloNetworkAdapter? = null
    /**
     * Created by render(String); refresh(String) only swaps its dataSource and refreshes it.
     */
    var pageDataSource: HaloPagedSource? = null
    var dataSource: BaseDataSource? = null
    /**
     * Set from the first "EagleEye-TraceId" header value on each response; when the header is
     * absent, null.toString() stores the text "null".
     */
    var traceId: String = ""
    /**
     * Set by render(String) when it catches an exception; render() reads it right after that call
     * to choose between renderFailed and renderSuccess.
     */
    private var lastRenderFailed = false
    /**
     * Reading this before render(String) or refresh(String) has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ultronData: String
    var floorContainerViewModel: PagedFloorContainerViewModel? = null

    init {
        this.context = haloSDK.context
        dmContext = DMContext(isZip)
        // The parser shares dmContext, so parseResponse fills the same context that the data
        // sources, rules and request builders read.
        parser = UltronParser(dmContext)
        networkAdapter = HaloEnginePlugin.networkAdapter
        dmContext.setContext(haloSDK.context)
    }

    /**
     * Only the commit and success statuses are reported; any other status is ignored.
     */
    private fun commitUltronParse(type: NetworkType, status: ArgStatus) {
        when (status) {
            ArgStatus.commit -> AlarmMonitor.commitUltronParseStart(type, getApiName(type), traceId)
            ArgStatus.success -> AlarmMonitor.commitUltronParseSuccess(type, getApiName(type), traceId)
            else -> {}
        }
    }

    private fun getAsyncRequestData(trigger: IDMComponent?): String {
        // Registers the trigger under its key before building the request; the cast throws if
        // trigger is null or not a DMComponent.
        dmContext.getRenderComponentMap()[trigger?.key] = trigger as DMComponent
        return dmContext.engine.asyncRequestData(dmContext, trigger)
    }

    open fun getComponentByUltronKey(key: String?): DMComponent? {
        // A null or empty key returns null without touching the render map.
        return if (key.isNullOrEmpty()) {
            null
        } else {
            CloneUtil.clone(dmContext.getRenderComponentMap()[key] as Serializable?) as DMComponent?
        }
    }

    open fun flattenProtocol(topJSON: JSONObject) {
        val containerJSON = topJSON.getJSONObject("data")
        var moduleJSON = containerJSON.getJSONObject("container")
        // A page without data.container gets {"data": []}, so later code that reads container.data
        // finds an array; topJSON must already contain a "data" object.
        if (moduleJSON == null) {
            moduleJSON = JSON.parseObject("{\n" +
                    "      \"data\": []\n" +
                    "}")
            containerJSON.put("container", moduleJSON)
        }
    }

    /**
     * Exceptions here are printed and only flagged through lastRenderFailed, never rethrown to the
     * caller.
     */
    open fun render(pageData: String) {
        try {
            lastRenderFailed = false
            ultronData = pageData
            haloSDK.haloPopupWindow?.refresh(pageData)
            dataSource = buildDataSource(
                NetworkType.render,
                pageData,
                getFilterParsers()
            )
            pageDataSource = HaloPagedSource(haloSDK, dataSource)
            floorContainerViewModel = PagedFloorContainerViewModel(pageDataSource!! as com.alibaba.global.floorcontainer.repo.PagedSource<List<com.alibaba.global.floorcontainer.vm.FloorViewModel>>)
            haloSDK.floorContainer.viewModel = floorContainerViewModel!!
            // Runs after the data source is built, so rules see the freshly parsed components.
            RulesUtil.dealAllRules(dmContext)
        } catch (e: Exception) {
            e.printStackTrace()
            lastRenderFailed = true
        }
    }

    /**
     * Unlike render(String), this catches nothing, so parse errors reach the caller; if render
     * never created pageDataSource, only dataSource is replaced.
     */
    open fun refresh(pageData: String) {
        ultronData = pageData
        haloSDK.haloPopupWindow?.refresh(pageData)
        dataSource = buildDataSource(
            NetworkType.async,
            pageData,
            getFilterParsers()
        )
        pageDataSource?.dataSource = dataSource
        pageDataSource?.refresh()
    }

    /**
     * Writes each component's data into data.data under its key and stores a clone in the render
     * map, then re-parses the whole edited JSON through refresh(String).
     */
    open fun refresh(vararg dmComponents: IDMComponent) {
        val jsonObject = JsonUtil.getJson(ultronData)
        val renderComponentMap = dmContext.getRenderComponentMap()
        for (module in dmComponents) {
             jsonObject.getJSONObject("data").getJSONObject("data").put(
                 module.key,
                 module.data
            )
            renderComponentMap[module.key] = CloneUtil.clone(module as Serializable) as DMComponent
        }
        val pageData = jsonObject.toJSONString()
        refresh(pageData)
    }

    /**
     * Matches modules by "name": a matching old module is merged with JsonUtil.merge, an unknown
     * name is added. Example: container [A, B] and new [B', C] give A, B merged with B', and C,
     * ordered by HashMap iteration rather than their original order. The result is only returned;
     * ultronData is left unchanged.
     */
    fun mergeDxTemple2UltronData(newDxContainer: JSONArray): String {
        val ultronJSON = JsonUtil.getJson(ultronData)
        val container = ultronJSON.getJSONObject("data").getJSONObject("container").getJSONArray("data")

        val moduleMap = temples2Map(container)
        for (jsonObject in newDxContainer.toJavaList(JSONObject::class.java)) {
            val name = jsonObject.getString("name")
            if (moduleMap.containsKey(name)) {
                val oldModule = moduleMap.getValue(name)
                JsonUtil.merge(oldModule, jsonObject)
                moduleMap[name] = oldModule
            } else {
                moduleMap[name] = jsonObject
            }
        }
        ultronJSON.getJSONObject("data").getJSONObject("container").put(
            "data",
            map2Temples(moduleMap)
        )
        return ultronJSON.toJSONString()
    }

    private fun temples2Map(jsonArray: JSONArray): HashMap<String, JSONObject> {
        val map = hashMapOf<String, JSONObject>()
        val list = jsonArray.toJavaList(JSONObject::class.java)
        for (jsonObject in list) {
            // Modules without "name" are dropped from the merged output; with duplicate names the
            // later module replaces the earlier one.
            if (jsonObject.containsKey("name")) {
                map[jsonObject.getString("name")] = jsonObject
            }
        }
        return map
    }

    private fun map2Temples(map: HashMap<String, JSONObject>): JSONArray {
        val result = JSONArray()

        // Order follows the HashMap's key iteration, not the original array order.
        for (key in map.keys) {
            result.add(map[key] as JSONObject)
        }
        return result
    }

    /**
     * 独立填写，确定解析filter
     */
    open fun getFilterParsers(): List<IFilterParse<BaseDataSource>> {
        // Subclasses override this to add parsers; by default only DefaultFilterParser runs.
        val parsers: MutableList<IFilterParse<BaseDataSource>> = ArrayList()
        parsers.add(DefaultFilterParser())
        return parsers
    }

    /**
     * 构建pagedSource
     */
    open fun buildDataSource(
        type: NetworkType,
        pageData: String,
        parsers: List<IFilterParse<BaseDataSource>>
    ): BaseDataSource {
        // Order matters: the start is reported, then the protocol is flattened before
        // parseResponse so container exists; success is reported only if building the data source
        // does not throw.
        commitUltronParse(type, ArgStatus.commit)
        val json = JsonUtil.getJson(pageData)
        flattenProtocol(json)
        parser.parseResponse(json)
        return buildDataSource(parsers).also {
            commitUltronParse(type, ArgStatus.success)
        }
    }

    /**
     * 构建pagedSource
     */
    open fun buildDataSource(parsers: List<IFilterParse<BaseDataSource>>): BaseDataSource {
        // The filter gathers segments into mTop, mBody and mBottom while parsers run, and
        // structorCreate packs them into the BaseDataSource returned by filterSegments.
        val pageSegmentFilter: PageSegmentFilter<BaseDataSource> =
            object : PageSegmentFilter<BaseDataSource>() {
                override fun structorCreate(): BaseDataSource {
                    return BaseDataSource(mTop, mBody, mBottom)
                }
            }
        for (parse in parsers) {
            pageSegmentFilter.registerParse(parse)
        }
        return pageSegmentFilter.filterSegments(dmContext)
    }

    /**
     * 需要提交的参数
     */
    val submitRequestData: String
        get() = SubmitModule().submitRequestData(dmContext).toString()

    open fun submit(event: BaseEvent) {
        commitMtopStart(NetworkType.submit)
        // Loading stays visible until one of the callbacks below hides it.
        haloSDK.showLoading()
        val data: String = submitRequestData
        val param: MutableMap<String, String> = LinkedHashMap()
        param["params"] = data
        networkAdapter?.submit(param, object : RequestCallback {
            override fun onError(mtopResponse: HaloNetworkResponse) {
                commitMtopFailure(NetworkType.submit, mtopResponse)
                haloSDK.hideLoading()
                submitFailed(mtopResponse, event)
            }

            override fun onSuccess(mtopResponse: HaloNetworkResponse) {
                commitMtopSuccess(NetworkType.submit, mtopResponse)
                haloSDK.hideLoading()
                // A response that arrives but whose API failed is handled like a transport error.
                if (mtopResponse.isApiSuccess) {
                    submitSuccess(mtopResponse)
                } else {
                    submitFailed(mtopResponse, event)
                }
            }
        })
    }

    open fun render() {
        haloSDK.showLoading()
        commitMtopStart(NetworkType.render)
        render(object : RequestCallback {
            override fun onError(mtopResponse: HaloNetworkResponse) {
                commitMtopFailure(NetworkType.render, mtopResponse)
                // Sets traceId again with the same value that commitMtopFailure just set.
                val list = mtopResponse.headerFields["EagleEye-TraceId"]
                traceId = list?.get(0).toString()
                haloSDK.hideLoading()
                haloSDK.showErrorPage(mtopResponse.retCode, mtopResponse.retMsg)
                renderFailed(mtopResponse)
            }

            override fun onSuccess(mtopResponse: HaloNetworkResponse) {
                commitMtopSuccess(NetworkType.render, mtopResponse)
                haloSDK.hideLoading()
                if (mtopResponse.isApiSuccess) {
                    render(String(mtopResponse.bytedata))
                    // render(String) swallows parse errors, so the flag is the only sign that it
                    // failed.
                    if (lastRenderFailed) {
                        haloSDK.showErrorPage(mtopResponse.retCode, mtopResponse.retMsg)
                        renderFailed(mtopResponse)
                    } else {
                        renderSuccess(mtopResponse)
                    }
                } else {
                    haloSDK.showErrorPage(mtopResponse.retCode, mtopResponse.retMsg)
                    renderFailed(mtopResponse)
                }
            }
        })
    }

    @JvmOverloads
    open fun async(
        trigger: IDMComponent?,
        event: BaseEvent,
        withLoading: Boolean = true,
        absRequestCallback: RequestCallback? = null
    ) {
        // If any rules match, no request is sent: the context is updated locally and the trigger
        // is re-rendered through refresh(vararg).
        val retRules = RulesUtil.meetRules(trigger)
        if (retRules.isNotEmpty()) {
            RulesUtil.updateTrigger(dmContext, retRules)
            // With a null trigger, nothing is refreshed after the rules update.
            trigger?.let { refresh(it) }
            return
        }
        commitMtopStart(NetworkType.async)
        haloSDK.showLoading()
        // Registers the trigger in the render map before its request data is built.
        val data: String = getAsyncRequestData(trigger)
        val param: MutableMap<String, String> = LinkedHashMap()
        param["params"] = data
        networkAdapter?.async(param, object : RequestCallback {
            override fun onError(mtopResponse: HaloNetworkResponse) {
                commitMtopFailure(NetworkType.async, mtopResponse)
                haloSDK.hideLoading()
                // The caller's onError runs only for transport errors, before the rollback in
                // asyncFailed.
                absRequestCallback?.onError(mtopResponse)
                asyncFailed(mtopResponse, event)
            }

            override fun onSuccess(mtopResponse: HaloNetworkResponse) {
                commitMtopSuccess(NetworkType.async, mtopResponse)
                haloSDK.hideLoading()
                if (mtopResponse.isApiSuccess) {
                    refresh(String(mtopResponse.bytedata))
                    asyncSuccess(mtopResponse)
                } else {
                    asyncFailed(mtopResponse, event)
                }
                // The caller's onSuccess runs whether or not the API reported success, after
                // refresh and the success or failure hook.
                absRequestCallback?.onSuccess(mtopResponse)
            }
        })
    }

    open fun setComponent2ComponentMap(trigger: IDMComponent) {
        // The cast throws if the component is not a DMComponent; a component with the same key is
        // replaced.
        dmContext.getRenderComponentMap()[trigger.key] = trigger as DMComponent
    }

    /**
     * 获取页面
     */
    open fun render(callback: RequestCallback) {
        // Subclasses can override this to change how the page request is sent; by default it goes
        // through the network adapter.
        networkAdapter?.render(callback)
    }

    /**
     * 异步刷新失败
     */
    open fun asyncFailed(mtopResponse: HaloNetworkResponse, event: BaseEvent) {
        // Undoes the optimistic change carried by the event, if it has a rollback handler.
        event.rollbackHandler?.rollback()
    }

    /**
     * 提交失败
     */
    open fun submitFailed(mtopResponse: HaloNetworkResponse, event: BaseEvent) {
        event.rollbackHandler?.rollback()
    }

    /**
     * 加载完成
     *
     * @param mtopResponse mtopResponse
     */
    open fun renderSuccess(mtopResponse: HaloNetworkResponse) {}

    open fun asyncSuccess(mtopResponse: HaloNetworkResponse) {}

    open fun submitSuccess(mtopResponse: HaloNetworkResponse) {}

    open fun renderFailed(mtopResponse: HaloNetworkResponse) {}

    private fun commitMtopStart(type: NetworkType) {
        AlarmMonitor.commitNetworkRequestStart(type, getApiName(type))
    }

    private fun commitMtopSuccess(type: NetworkType, mtopResponse: HaloNetworkResponse) {
        traceId = mtopResponse.headerFields["EagleEye-TraceId"]?.get(0).toString()
        AlarmMonitor.commitNetworkRequestSuccess(type, getApiName(type))
    }

    private fun commitMtopFailure(type: NetworkType, mtopResponse: HaloNetworkResponse) {
        traceId =  mtopResponse.headerFields["EagleEye-TraceId"]?.get(0).toString()
        AlarmMonitor.commitNetworkRequestFailed(type, getApiName(type), traceId, mtopResponse.retCode, mtopResponse.retMsg)
    }

    /**
     * Returns an empty string when the adapter or requester is missing or when the requester
     * reports a null or empty name.
     */
    private fun getApiName(type: NetworkType): String =
        when (type) {
            NetworkType.render -> networkAdapter?.renderRequester?.apiName()
            NetworkType.async -> networkAdapter?.asyncRequester?.apiName()
            NetworkType.submit -> networkAdapter?.submitRequester?.apiName()
        }.let { apiName ->
            if (apiName.isNullOrEmpty()) {
                ""
            } else {
                apiName
            }
        }

    companion object {
        const val TAG = "BaseDataManager"
    }
}
