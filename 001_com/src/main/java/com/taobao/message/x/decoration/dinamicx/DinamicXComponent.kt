/*
 * Hosts one DinamicX template inside a chat component. It resolves a template description from the
 * template sync and unit-center services, builds a DXRootView from it, renders the props data into
 * it, and reports success or failure through the lifecycle callback and bubble events.
 * componentWillMount must run globalInit before propsInit, because rootView and engine are
 * lateinit and are first set there. Each props change reruns propsInit, which replaces the single
 * child view. Taps reach the lifecycle and an optional JS component, and image views in the
 * rendered tree use this component as URL inspector.
 */
package com.taobao.message.x.decoration.dinamicx

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXResult
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.utils.DXHashUtil
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIContract
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.Event
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.quatavio.R
import com.taobao.statistic.TBS
import com.taobao.taobao.message.opentracing.OpenTracing
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.taobao.unit.center.mdc.MsgDinamicxEngine
import com.taobao.unit.center.model.TemplateItem
import com.taobao.unit.center.renderattrs.RenderAttrsManager
import com.taobao.unit.center.templatesync.ITemplateSyncService
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService

@ExportComponent(name = DinamicXComponent.NAME)
class DinamicXComponent :
    AbsComponentGroup<DinamicXProps>(), ViewGroup.OnHierarchyChangeListener, TUrlImageView.FinalUrlInspector {
    companion object {
        const val NAME = "component.chat.base.dinamicx"
        const val DINAMICX_EVENT_SHOW = "dinamicx_show"
        const val DINAMICX_EVENT_TAP = "dinamicx_tap"
        const val DINAMICX_EVENT_LONG_TAP = "dinamicx_long_tap"
        const val TAG = "DinamicXComponent"
    }

    /**
     * Holds at most one DXRootView child: createView clears it before adding, and refresh reads
     * child 0.
     */
    private lateinit var rootView: FrameLayout
    /**
     * Set only in globalInit, so touching it before componentWillMount throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var engine: DinamicXEngine

    private var templateSyncService: ITemplateSyncService? = null
    private var unitCenterService: IUnitCenterService? = null
    /**
     * Last resolved template, or null after a failed fetch; read later by the tap handler, the
     * show tracking and createEventParams4JS.
     */
    private var templateInfo: TemplateItem? = null

    private var dinamicXLifecycle: DinamicXLifecycle? = null
    private var jsiComponent: JSIComponent? =null

    /**
     * Re-renders the existing child with new data without rebuilding it; returns null when no view
     * exists yet, for example after propsInit failed.
     */
    fun refresh(dxData: JSONObject?): DXResult<DXRootView>? {
        if (rootView.childCount > 0) {
            return engine.renderTemplate(rootView.getChildAt(0) as DXRootView, dxData)
        }
        return null
    }

    override fun componentWillMount(props: DinamicXProps) {
        super.componentWillMount(props)
        // globalInit comes first because propsInit needs engine, rootView and the services it
        // sets.
        globalInit(props)
        propsInit(props, RenderFailedType.FAILED_WHEN_MOUNT)
    }

    override fun componentWillReceiveProps(props: DinamicXProps) {

        super.componentWillReceiveProps(props)
        // Only propsInit reruns here, so the engine, handlers and download listener from mount are
        // reused.
        propsInit(props, RenderFailedType.FAILED_WHEN_RECEIVE_PROPS)
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        // Registers UnmountNotificationListener on the engine, then drops the rendered views.
        engine.registerNotificationListener(UnmountNotificationListener)
        rootView.removeAllViews()
    }

    override fun getVersion(): Int {
        return 1
    }

    override fun getName(): String {
        return NAME
    }

    override fun getChildProps(key: String?, props: DinamicXProps?): Any {
        // Every child key gets the same props object; a null props throws NullPointerException.
        return props!!
    }

    override fun getUIView(): View? {
        return rootView
    }

    /**
     * 为以//开头的url补上https:
     *
     * @param url      原始url
     * @param width    image的width
     * @param height   image的height
     * @return 返回拼成完整的url
     */
    override fun inspectFinalUrl(url: String, width: Int, height: Int): String {
        return if (url.startsWith("//")) {
            "https:$url"
        } else {
            url
        }
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        // Walks the whole parent tree on each added child, so image views added later also get the
        // inspector; repeat walks set the same values again.
        parent?.let { hackTURLImageView(parent) }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
    }

    /**
     * Runs four steps in order: fetch template description, create JS instance, create view, bind
     * data. Any failing step calls onDinamicXRenderFailed with a message and failedType, bubbles
     * "event.base.dx.renderFail" and stops, so later steps never run.
     */
    internal fun propsInit(props: DinamicXProps, failedType: RenderFailedType) {
        this.templateInfo = fetchTemplateAndLayoutData()
        val tmpItem = templateInfo
        if (tmpItem == null) {
            dinamicXLifecycle?.onDinamicXRenderFailed("fetch data error", failedType)
            dispatch(BubbleEvent.obtain("event.base.dx.renderFail"))
            return
        } else {
            try {
                // Any exception here, including a null templateId on the props argument, is
                // reported as a JS creation failure.
                createJSInstance(props.templateId!!)
            } catch (e: Exception) {
                dinamicXLifecycle?.onDinamicXRenderFailed("jsInstance create error", failedType)
                dispatch(BubbleEvent.obtain("event.base.dx.renderFail"))
                return
            }
            // Null when the template is missing locally, in which case a download is started, or
            // when the engine cannot create the view.
            val dxView = createView(tmpItem)
            if (dxView == null) {
                dinamicXLifecycle?.onDinamicXRenderFailed("dxView create error", failedType)
                dispatch(BubbleEvent.obtain("event.base.dx.renderFail"))
                return
            } else {
                val result = bindViewData(dxView, props.dinamicXData, tmpItem)
                // Success is judged only by a non-null result view; the error text is appended
                // only when hasError is true.
                if (result.result == null) {
                    val msg =
                        "dinamicx render failed, ${if (result.hasError()) result.dxError.toString() else ""}"
                    MessageLog.e(TAG, msg)
                    dinamicXLifecycle?.onDinamicXRenderFailed(msg, failedType)
                    dispatch(BubbleEvent.obtain("event.base.dx.renderFail"))
                    return
                }
            }
            return
        }
    }


    /**
     * 初始化DinamicXEngine
     */
    private fun globalInit(props: DinamicXProps) {
        // Either service may be null; fetchTemplateAndLayoutData then returns null through its
        // safe calls.
        unitCenterService =
            DelayInitContainer.getInstance().get(IUnitCenterService::class.java)
        templateSyncService =
            DelayInitContainer.getInstance().get(ITemplateSyncService::class.java)
        dinamicXLifecycle = props.dinamicXLifecycle

        val context = runtimeContext.context
        rootView = FrameLayout(context)

        // A new engine per component, so the handlers and listener registered below affect only
        // this instance.
        engine = MsgDinamicxEngine.createNewEngine()
        // 注册DXAbsEventHandler
        engine.registerEventHandler(DXHashUtil.hash("mpTap"),
            object : DXAbsEventHandler() {
                // Tap handler: reports DINAMICX_EVENT_TAP to the lifecycle and fires
                // "on_click_event" to the JS component with the tap args; the JS step is skipped
                // when no bundle was found.
                override fun handleEvent(
                    event: DXEvent?,
                    args: Array<out Any>?,
                    runtimeContext: DXRuntimeContext?
                ) {
                    dinamicXLifecycle?.onDinamicXEvent(
                        DinamicXEvent(
                            DINAMICX_EVENT_TAP,
                            event,
                            args
                        )
                    )

                    jsiComponent?.fireEvent(Event("on_click_event", createEventParams4JS(args)))

                    // 模板特殊定制逻辑，模板名字：alimp_chat_bottom_service，tbs埋点
                    if (TextUtils.equals("alimp_chat_bottom_service", templateInfo?.name)) {
                        TBS.Ext.commitEvent(19999, "chatWindows_bottomInteract_click_origin", null, null, "alimp_chat_bottom_service")
                    }
                }
            })
        // Long taps are reported only to the lifecycle, never to the JS component.
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"),
            object : DXAbsEventHandler() {
                override fun handleEvent(
                    event: DXEvent?,
                    args: Array<out Any>?,
                    runtimeContext: DXRuntimeContext?
                ) {
                    dinamicXLifecycle?.onDinamicXEvent(
                        DinamicXEvent(
                            DINAMICX_EVENT_LONG_TAP,
                            event,
                            args
                        )
                    )
                }
            })

        // The listener keeps the mount-time props, so later props are not seen by it.
        engine.registerNotificationListener(TemplateDownloadListener(this, props))

        // Called after the handlers are registered, so the lifecycle receives a fully set-up
        // engine.
        dinamicXLifecycle?.onDinamicxEngineInit(this.engine)
    }

    /**
     * 模板数据填充
     */
    private fun bindViewData(
        dxView: DXRootView,
        dxData: JSONObject?,
        layoutItem: TemplateItem
    ): DXResult<DXRootView> {

        // Options exist only when OpenTracing has a context for this runtime identifier; otherwise
        // the plain renderTemplate overload is used.
        var options: DXRenderOptions? = null
        OpenTracing.obtain(runtimeContext.identifier)?.let {
            options = DXRenderOptions.Builder().withOpenTraceContext(it.contextLatest).build()
        }

        val result = if (options == null) {
            engine.renderTemplate(dxView, dxData)
        } else {
            // The options overload needs the context and template item, both taken from the view
            // itself.
            engine.renderTemplate(
                dxView.context, dxView, dxView.dxTemplateItem, dxData,
                -1, options
            )
        }


        // These callbacks, the show event, the renderSuccess bubble and the JS appear event run
        // before propsInit checks the result, so a render with a null view dispatches both
        // renderSuccess here and renderFail there.
        dinamicXLifecycle?.onDinamicXViewCreated(dxView, dxData, layoutItem)
        dinamicXLifecycle?.onDinamicXEvent(
            DinamicXEvent(
                DINAMICX_EVENT_SHOW,
                null,
                null
            )
        )
        dispatch(BubbleEvent.obtain("event.base.dx.renderSuccess", layoutItem))
        jsiComponent?.fireEvent(Event("on_appear_event", createEventParams4JS(null)))


        // 模板特殊定制逻辑，模板名字：alimp_chat_bottom_service，tbs埋点
        if (TextUtils.equals("alimp_chat_bottom_service", templateInfo?.name)) {
            TBS.Ext.commitEvent(19999, "chatWindows_bottomInteract_show_origin", null, null, "alimp_chat_bottom_service")
        }

        return result
    }

    /**
     * For args ["a", 1] this builds
     * {"params":{"args":["a",1]},"data":{"template":templateInfo,"item":dinamicXData}}. The JSON
     * round trip turns args into fastjson values, a null args leaves params empty, and data comes
     * from the component's current props.
     */
    private fun createEventParams4JS(args: Array<out Any>?): JSONObject{
        return JSONObject().also { root->
            root["params"] = JSONObject().also { params -> args?.let { params["args"] = JSON.parse(JSON.toJSONString(it)) } }
            root["data"] = JSONObject().also {
                templateInfo?.let { tplInfo-> it["template"] = tplInfo }
                props.dinamicXData?.let {data->
                    it["item"] = data
                }
            }
        }
    }

    /**
     * Creates a JS component only when RenderAttrsManager has a bundleJs URL for the id; otherwise
     * jsiComponent keeps any earlier value.
     */
    private fun createJSInstance(tplId: Int) {
        val jsUrl = RenderAttrsManager.getJSUrlInfo(tplId)
        jsUrl?.let {
            val renderAttrs = it.renderAttrs
            renderAttrs?.let {attrs ->
                val bundleJs = attrs.bundleJs
                bundleJs?.let {jsUrl->
                    MessageLog.w(TAG, "startJSService JSTYPE_JS, url is $jsUrl")
                    jsiComponent = JSIComponent().also { component->
                        val bundle = JSIContract.JSVO(jsUrl)
                        val props = JSIContract.JSProps(bundle, jsUrl)
                        props.cacheTime = Int.MAX_VALUE
                        props.ext = JSIComponent.bundle2StringMap(runtimeContext, id)
                        assembleComponent(component, props)
                    }
                }
            }
        }
    }

    private fun createView(layoutItem: TemplateItem): DXRootView? {
        // Clearing first keeps rootView at one child, which refresh relies on.
        if (rootView.childCount != 0) {
            rootView.removeAllViews()
        }
        val item = TemplateItem.convertToDinamicItem(layoutItem)
        var template = engine.fetchTemplate(item)
        if (template == null) {
            MessageLog.e(TAG, "dinamicx fetchTemplate empty: $item")
            //模板为空时下载模板，等待模板更新的时候回调
            engine.downLoadTemplates(arrayListOf(item))
            return null
        }
        // On a version mismatch the local template is still rendered now while the declared
        // version downloads in the background.
        if (template.version != item.version) {
            engine.downLoadTemplates(listOf(item))
        }
        // This local variable shadows the field; this.rootView below is the FrameLayout container.
        var rootView =
            engine.createView(runtimeContext.context, template).result as DXRootView?
        rootView?.let {
            // Lets onChildViewAdded reach image views that appear inside the DX tree after
            // creation.
            it.setOnHierarchyChangeListener(this)
            hackDXRootView(it)
            this.rootView.addView(it)
            return it
        }
        return null
    }

    /**
     * Follows a chain: templateId, then the synced template JSON, then nameSpace and layoutId,
     * then the layout model, then layoutData, then TemplateItem. A missing link at any step
     * returns null.
     */
    private fun fetchTemplateAndLayoutData(): TemplateItem? {
        val templdateId = props.templateId

        if (props.templateId == null) {
            MessageLog.e(TAG, "template id is null")
            return null
        }

        val template = templateSyncService?.getTemplateData(templdateId!!)
        if (TextUtils.isEmpty(template)) {
            MessageLog.e(TAG, "template is empty, templateId = $templdateId")
            return null
        }
        val layoutModel =
            JSON.parseObject(template).run {
                unitCenterService?.getUnitCenterLayoutInfoModel(
                    getString("nameSpace"),
                    getString("layoutId")
                )
            }
        if (layoutModel == null || TextUtils.isEmpty(layoutModel.layoutData)) {
            MessageLog.e(TAG, "layout is empty")
            return null
        }
        val dataObject = JSON.parseObject(layoutModel.layoutData)
        // layoutType 1 reads "dynamicXData"; any other type, including null, reads "layoutJson".
        val json =
            when (layoutModel.layoutType) {
                1 -> {
                    dataObject.getJSONObject("dynamicXData")
                }
                else -> {
                    dataObject.getJSONObject("layoutJson")
                }
            }
        if (json == null) {
            return null
        }
        // Falls back to the top-level height when the inner one is null or 0; for example an inner
        // height of 0 and a top-level height of 44 gives 44. A non-numeric value makes getInteger
        // throw, which is logged, and the inner value is kept.
        var height = json.getInteger("height")
        try {
            if (height == null || height == 0) {
                height = dataObject.getInteger("height")
            }
        } catch (e : Exception) {
            MessageLog.e(TAG, e.toString())
        }
        // getLongValue gives version 0 when the field is absent.
        return TemplateItem(
            json.getString("name"),
            json.getLongValue("version"),
            json.getString("url"),
            height
        )
    }

    /**
     * The empty-data render happens before the view is attached and before bindViewData supplies
     * the real data.
     */
    private fun hackDXRootView(dxRootView: DXRootView) {
        // 不管是否需要重绘，都渲染一次，并打上标记避免重复渲染
        if (null != dxRootView.getTag(R.id.hackDX)) { return }
        engine.renderTemplate(dxRootView, JSONObject())
        dxRootView.setTag(R.id.hackDX, Object())
    }

    /**
     * ViewGroups are only descended into; only non-group TUrlImageView leaves get sizing from
     * layout params and this inspector.
     */
    private fun hackTURLImageView(view: View?){
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                hackTURLImageView(child)
            }
        } else if (view is TUrlImageView) {
            view.enableSizeInLayoutParams(true)
            view.finalUrlInspector = this
        }
    }
}
