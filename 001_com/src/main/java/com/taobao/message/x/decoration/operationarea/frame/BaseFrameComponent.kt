/*
 * Base for operation-area frame components. On mount it builds a vertical LinearLayout root, takes
 * a script URL from the props or the component's bizData, and requests the JSI child component,
 * whose props come from getChildProps. JSON array updates are parsed into ContainerVO lists, and
 * missing resource data is filled from liveData. Each list is then passed to the subclass's
 * updateImpl on the main thread. Bubble events "102" and "100" are reported to the async monitor
 * as render success or failure.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIContract
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgAsyncMonitor
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.x.decoration.operationarea.model.ContainerVO

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class BaseFrameComponent : AbsComponentGroup<FrameContract.Props>(), FrameContract.Interface {
    companion object {
        const val OP_FATIGUE_SP_FILE_NAME = "OperationFatigue_sp_file"
        const val KEY_PREFIX = "marketingArea"

        const val KEY_MODULE = "messageBox"
        const val KEY_POINT = "resContainerRender"
    }

    protected lateinit var mRoot: LinearLayout
    /**
     * Last JSON string update accepted. An identical string returns at once without parsing.
     */
    private var mLastData : String? = null
    private lateinit var mUrl: String
    private val mDisposable = CompositeDisposable()

    /**
     * Monitor payload built from the conversation_code and bizType runtime params.
     */
    private fun appendArgs(): String {
        val result = JSONObject()
        result.put("cvsCode", runtimeContext.param.get("conversation_code"))
        result.put("bizType", runtimeContext.param.get("bizType"))
        return result.toJSONString()
    }

    private fun spKey() = KEY_PREFIX + (runtimeContext.param.getString("targetId"))

    override fun getUIView(): View? {
        return mRoot
    }

    override fun handleEvent(event: BubbleEvent<*>?): Boolean {
        when(event?.name ?: ""){
            "102" -> {
                MsgAsyncMonitor.commitSuccess(KEY_MODULE, KEY_POINT, appendArgs())
            }
            "100" -> {
                // A "100" event carries errCode and errMsg in its data, and missing values are
                // sent as empty strings. Both branches still pass the event to the parent.
                MsgAsyncMonitor.commitFail(KEY_MODULE, KEY_POINT, appendArgs(),
                    event!!.data["errCode"]?.toString() ?:"", event.data["errMsg"]?.toString() ?: "")
            }
        }
        return super.handleEvent(event)
    }

    @CallSuper
    override fun update(json: String, type: String) {
        if(!TextUtils.equals(mLastData, json)) {
            // Stored before parsing, so a string that fails to parse is not retried if the same
            // string arrives again.
            mLastData = json
            try {
                var jsonArray = JSON.parseArray(json)
                val data = mutableListOf<ContainerVO>()
                if(!CollectionUtil.isEmpty(jsonArray)) {
                    for(index in 0 until jsonArray.size) {
                        val containerVO: ContainerVO = jsonArray.getObject(index, ContainerVO::class.java)
                        if(!CollectionUtil.isEmpty(containerVO.resourceList)) {
                            containerVO.resourceList.forEach { resVO ->
                                if(resVO.bizData?.containsKey("liveData") == true && resVO.resData == null) {
                                    try {
                                        resVO.resData = JSON.parseObject(resVO.bizData!!.getString("liveData"))
                                    }catch (ex: Exception) {
                                        //ignore
                                    }

                                }
                            }
                        }
                        data.add(containerVO)
                    }
                }
                // An empty array still calls update with an empty list.
                update(data, type)
            }catch (ex: Exception) {
                MessageLog.e("AbsComponent", Log.getStackTraceString(ex))
            }
        }
    }

    override fun componentWillMount(props: FrameContract.Props?) {
        super.componentWillMount(props)
        mRoot = LinearLayout(runtimeContext.context)
        mRoot.orientation = LinearLayout.VERTICAL
        // A url from the props wins. Otherwise it is read from the componentInfo bizData JSON, and
        // a parse failure is only logged.
        mUrl = props?.url ?: ""
        if(TextUtils.isEmpty(mUrl)) {
            try {
                mUrl = JSON.parseObject(
                    runtimeContext.componentInfo?.bizData).getString("url")
            } catch (ex: Exception) {
                MessageLog.e(
                    "AbsComponent", Log.getStackTraceString(ex)
                )
            }
        }
        if(!TextUtils.isEmpty(mUrl)) {
            // The JSI child is requested only when a url is known. The subscription is kept in
            // mDisposable.
            mDisposable.add(runtimeContext.getComponent("component.key.base.jsi").subscribe(Consumer {
                componentized ->
                assembleComponent(componentized as IComponentized<Any>)
            }, Consumer<Throwable> { error ->
                MessageLog.e("AbsComponent", Log.getStackTraceString(error))
            }))
        } else {
            MessageLog.e("AbsComponent", "jsi url null")
        }
    }

    override fun getChildProps(key: String, childProps: FrameContract.Props): Any {
        // The url goes both inside the JSVO and as the second argument. The runtime bundle,
        // converted to a string map, goes in ext.
        return JSIContract.JSProps(JSIContract.JSVO(mUrl), mUrl).also {
            it.ext = JSIComponent.bundle2StringMap(runtimeContext, id)
        }
    }

    abstract fun updateImpl(data: List<ContainerVO>, type: String)

    @CallSuper
    override fun update(data: List<ContainerVO>, type: String) {
        MessageLog.ftl(MessageLog.FormatLog.Builder().type(0).module(7).point(4)
            .ext("json", data.toString(), "type", type).build())
        // updateImpl always runs on the main thread: directly when already there, otherwise posted
        // through UIHandler, which runs it after update has returned.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            updateImpl(data, type)
        } else {
            UIHandler.post {
                updateImpl(data, type)
            }
        }
    }

    override fun getVersion(): Int {
        return 0
    }

}
