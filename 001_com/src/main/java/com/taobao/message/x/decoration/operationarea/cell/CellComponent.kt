/*
 * A container component that picks one child renderer (Weex, mini app or DinamicX) from its props,
 * hosts that child's view and reports the child's render result upward. componentWillMount fills
 * the props from the resource VO, builds the root layout, then asks runtimeContext.getComponent
 * for the matching child. Each child that arrives goes through load, which assembles it and adds
 * its view to the root. getChildProps turns the shared Props into each child's own props, and
 * intercept turns the child's render success or failure bubbles into one EVENT_RENDER_RESULT event
 * plus monitoring. The child subscriptions live in mDisposable until unmount.
 */
package com.taobao.message.x.decoration.operationarea.cell

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.nav.Nav
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.util.MDCUtil
import com.taobao.message.container.ui.component.triver.TriverComponent
import com.taobao.message.container.ui.component.triver.TriverContract
import com.taobao.message.container.ui.component.weex.WeexComponent
import com.taobao.message.container.ui.component.weex.WeexContract
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgAsyncMonitor
import com.taobao.message.x.decoration.dinamicx.DinamicXComponent
import com.taobao.message.x.decoration.dinamicx.DinamicXEvent
import com.taobao.message.x.decoration.dinamicx.DinamicXLifecycle
import com.taobao.message.x.decoration.dinamicx.DinamicXProps
import com.taobao.message.x.decoration.dinamicx.RenderFailedType
import com.taobao.message.x.decoration.kit.TipsWindow
import com.taobao.message.x.decoration.operationarea.frame.GestureFrameLayout
import com.taobao.message.x.decoration.operationarea.model.TemplateVO
import com.taobao.unit.center.model.TemplateItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.jetbrains.annotations.NotNull

@ExportComponent(name = CellComponent.NAME, preload = true)
class CellComponent : AbsComponentGroup<CellContract.Props>() {


        /**
         * Holds the child-component subscriptions made in componentWillMount so that
         * componentWillUnmount can drop them.
         */
        private val mDisposable = CompositeDisposable()


    /**
     * Created in componentWillMount, so getUIView, load and showTips all need mounting to have
     * happened first.
     */
    private lateinit var mRoot: GestureFrameLayout

    /**
     * Set only by load, so dispatchRenderEvent and update must not run before a child has been
     * loaded.
     */
    private lateinit var mChild: IComponentized<out Any>

    /**
     * Logs the result, bubbles EVENT_RENDER_RESULT with the cell's tag, tracks, height and
     * resource, activates the A/B provider and commits a success or failure to the monitor.
     */
    private fun dispatchRenderEvent(isSuccess: Boolean, type: String) {

        MessageLog.ftl(
            MessageLog.FormatLog.Builder().type(0).module(7)
                .point(5).ext("isSuccess", "$isSuccess", "type", type).build()
        )

        // 分发事件
        val event = BubbleEvent<Any>(CellContract.Event.EVENT_RENDER_RESULT)
        event.data = mutableMapOf<String, Any?>().apply {
            this["success"] = isSuccess
            this["tag"] = props.vo?.tag
            this["dataTracks"] = props.vo?.dataTracks
            // A template height of 0 means the height is not fixed, so the child's measured view
            // height is reported instead, e.g. tplInfo.height 0 with a 240 px child view gives
            // 240; without tplInfo the height is null.
            this["height"] = if (props.tplInfo != null && props.tplInfo!!.height == 0) {
                this@CellComponent.mChild.uiView?.height
            } else {
                props.tplInfo?.height
            }
            this["resourceId"] = props.resId
            this["resourceType"] = props.type
        }
        dispatch(event)

        // ab活动
        ConfigManager.getInstance().getABSolutionProvider()?.run {
            // Runs on both success and failure, and only when a provider is configured.
            this.activateServer(props.vo?.dataTracks)
        }


        if (isSuccess) {
            MsgAsyncMonitor.commitSuccess(
                "MessageDecoration", "cellCptRate", type
            )
        } else {
            // The failure record reuses the height and resource id just put into the event, with
            // an empty string for each one that is missing.
            MsgAsyncMonitor.commitFail(
                "MessageDecoration",
                "cellCptRate",
                type,
                event.data?.get("height")?.toString() ?: "",
                event.data?.get("resourceId")?.toString() ?: ""
            )
        }
    }

    private fun showTips(content: String?, showTime: Long?) {
        // Null or empty content shows nothing, a null showTime falls back to 3000 ms, and any
        // exception is logged rather than thrown.
        if (!content.isNullOrEmpty()) {
            try {
                TipsWindow(
                    runtimeContext.context,
                    mRoot,
                    content,
                    null,
                    showTime ?: 3000L,
                    0L
                ).showTips {
                }
            } catch (e: Exception) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
            }
        }
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun getUIView(): View? {
        return mRoot
    }

    /**
     * 子组件消息处理
     * 承载实际业务的大组件渲染完成后会发送一条消息，cell将其转换之后再发出
     */
    @SuppressLint("MissingSuperCall")
    override fun intercept(event: BubbleEvent<*>): Boolean {
        // Maps each child's render bubble to a result type, and the result is false for every
        // event, handled or not.
        when (event.name) {

            //mp
            "event.base.triver.renderSuccess" -> {  //小程序渲染成功
                dispatchRenderEvent(true,CellContract.Types.MINIAPP)
            }
            //mp
            "event.base.triver.renderFail" -> {  //小程序渲染失败
                dispatchRenderEvent(false,CellContract.Types.MINIAPP)
            }
            "event.base.weex.renderSuccess" -> { // weex渲染成功
                dispatchRenderEvent(true, CellContract.Types.WEEX)
            }
            "event.base.weex.renderFail" -> {   // weex 渲染失败
                dispatchRenderEvent(false,CellContract.Types.WEEX)
            }
            //dinamicx
            "event.base.dx.renderSuccess" -> { // dx渲染成功
                // The event object must be a TemplateItem. A fresh TemplateVO replaces tplInfo
                // with only the rendered height and url, so any width set at mount is dropped, and
                // the reported height comes from the rendered template.
                props.tplInfo = TemplateVO().apply {
                    (event.`object` as TemplateItem).also {
                        height = it.height
                        url = it.url
                    }
                }
                dispatchRenderEvent(true, CellContract.Types.DX)
            }
            "event.base.dx.renderFail" -> {   // dx 渲染失败
                dispatchRenderEvent(false,CellContract.Types.DX)
            }
        }
        return false
    }

    /**
     * 加载实际业务组件，并将其UI视图添加到root上
     */
    fun load(component: IComponentized<out Any>) {
        MessageLog.ftl(
            MessageLog.FormatLog.Builder().type(0).module(7)
                .point(1).ext("type", TAG, "name", component.name).build()
        )


        // mChild is set before assembling so that the render events this child bubbles can read
        // it; its view then fills the root.
        mChild = component
        assembleComponent(component)
        mRoot.addView(component.uiView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))



    }

    /**
     * 用于实际业务组件数据刷新
     */
    fun update(newData: JSONObject) {

        // Only a DinamicX child takes new data; for Weex and Triver children the call does
        // nothing.
        when (mChild) {
            is DinamicXComponent -> {
                (mChild as DinamicXComponent).refresh(newData)
            }
            is TriverComponent -> {
            }
            is WeexComponent -> {

            }
        }

    }

    override fun componentWillMount(props: CellContract.Props) {
        super.componentWillMount(props)

        mRoot = GestureFrameLayout(runtimeContext.context)
        // Only the "click" gesture becomes EVENT_ITEM_CLICKED; other gesture names are ignored.
        mRoot.setOnGestureInvokeListener {
            if ("click" == it) {
                dispatch(BubbleEvent.obtain(CellContract.Event.EVENT_ITEM_CLICKED))
            }
        }

        if (props.vo != null) {
            // Any exception while filling data is swallowed, and the template and resource fields
            // below are still copied.
            try {
                // data points to the same JSONObject as vo.resData, so the extra keys below are
                // written into the VO's data as well.
                props.data = props.vo?.resData
                props.data?.put(
                    "queryParams",
                    JSONObject(MDCUtil.bundle2Map(runtimeContext.param))
                ) // 向业务提供额外的参数
                props.data?.put("dinamicxSDKVersion", "15")//提供dxSdk版本号，供dx模版判定
                props.data?.put("mp_extData", props.ext)
            } catch (e: Exception) {
            }

            props.tplId = props.vo?.templateId
            props.resId = props.vo?.resourceId
            props.tplInfo = props.vo?.templateInfo
            // A non-zero width or height passed in props overrides the template's value, creating
            // a TemplateVO if needed; e.g. width 300 sets tplInfo.width to 300, while 0 keeps the
            // template width.
            if (props.width != 0) {
                if (props.tplInfo == null) {
                    props.tplInfo = TemplateVO()
                }
                props.tplInfo?.width = props.width
            }
            if (props.height != 0) {
                if (props.tplInfo == null) {
                    props.tplInfo = TemplateVO()
                }
                props.tplInfo?.height = props.height
            }
            // A missing templateType falls back to Weex. Without a vo, the type already in props
            // is kept.
            props.type = props.vo?.templateType ?: CellContract.Types.WEEX
        }
        // Each branch requests its child by key and resource id, keeps only the expected class,
        // loads every emitted child and ignores errors; any other type, native included, loads no
        // child.
        when (props.type) {
            CellContract.Types.WEEX -> {
                mDisposable.add(
                    runtimeContext.getComponent("component.key.base.weex", props.resId)
                        .ofType(WeexComponent::class.java)
                        .subscribe(Consumer { component -> load(component) }, Consumer<Throwable> { })
                )
            }
            CellContract.Types.MINIAPP -> {
                mDisposable.add(
                    runtimeContext.getComponent("component.key.base.triver", props.resId)
                        .ofType(TriverComponent::class.java)
                        .subscribe(Consumer { component -> load(component) }, Consumer<Throwable> { })
                )
            }

            CellContract.Types.DX -> {
                mDisposable.add(
                    runtimeContext.getComponent("component.chat.base.dinamicx", props.resId)
                        .ofType(DinamicXComponent::class.java)
                        .subscribe(Consumer { component -> load(component) }, Consumer<Throwable> { })
                )
            }
        }

        // Tips come from props.data's "tips" object and are requested right after the child
        // requests start.
        props.data?.run {
            this.getJSONObject("tips")?.apply {
                showTips(this.getString("content"), this.getLong("showTime"))
            }
        }

    }

    override fun componentWillUnmount() {
        // Subscriptions are cleared before the parent unmounts so that no late child is loaded
        // afterwards.
        mDisposable.clear()
        super.componentWillUnmount()
    }

    override fun getChildProps(name: String, parentProps: CellContract.Props): Any {
        // Chooses the props for each child key; with no tplInfo, width defaults to WRAP_CONTENT
        // and height to 0.
        return when (name) {
            "component.key.base.weex" -> {
                WeexContract.WeexProps().apply {
                    // Weex gets the data serialized as a JSON string, while Triver gets the
                    // JSONObject itself.
                    this.weexData = parentProps.data?.toJSONString()
                    this.weexUrl = parentProps.tplInfo?.url ?: ""
                    this.width = parentProps.tplInfo?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = parentProps.tplInfo?.height ?: 0
                }
            }
            "component.chat.base.dinamicx" -> {
                // tplId must be numeric or null, because toInt() is applied to it directly; of the
                // lifecycle callbacks, only the event callback has a body.
                DinamicXProps(parentProps.tplId?.toInt(), parentProps.data,object:DinamicXLifecycle{
                    override fun onDinamicxEngineInit(engine: DinamicXEngine) {

                    }

                    override fun onDinamicXViewCreated(
                        dxView: DXRootView,
                        dxData: JSONObject?,
                        layoutItem: TemplateItem
                    ) {
                    }

                    override fun onDinamicXRenderFailed(errorMsg: String, failedType: RenderFailedType) {

                    }

                    override fun onDinamicXEvent(event: DinamicXEvent) {
                        if("dinamicx_tap" == event.eventType || "dinamicx_long_tap" == event.eventType){
                            // For a tap or long tap, the second argument is opened as a link when
                            // it starts with "http" or "openapi", e.g. args [x, "openapi..."]
                            // navigates, while a single-argument event does nothing.
                            if ((event.args?.size ?: 0) > 1) {
                                val para2 = event.args?.get(1).toString()
                                if (para2.startsWith("http") || para2.startsWith("https") || para2.startsWith("openapi")) {
                                    Nav.from(Env.getApplication()).toUri(Uri.parse(para2))
                                }
                            }
                        }
                    }

                })
            }
            "component.key.base.triver" -> {
                com.taobao.message.container.ui.component.triver.TriverContract.Props().apply {
                    this.data = parentProps.data
                    this.url = parentProps.tplInfo?.url ?: ""
                    this.width = parentProps.tplInfo?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = parentProps.tplInfo?.height ?: 0
                }
            }
            else -> {
                // Any other child key receives the cell's own props unchanged.
                parentProps
            }
        }
    }

    companion object {
        /**
         * NAME is both the export name in the annotation and the value getName returns.
         */
        @NotNull
        const val NAME = "component.key.base.cell"
        const val TAG = "CellComponent"
    }


}
