/*
 * Hosts a JS card as a container component. On mount it merges props into a view object, then in
 * turn initializes the JS engine, creates a context that carries an account cookie, and runs the
 * script either from inline data or after fetching the template through WeexTemplateHelper. Events
 * passed to fireEvent go through mStickyPipe and are forwarded to the context once a subscription
 * to it exists. Progress is reported upward as bubble events named "100", "101" and "102". The
 * scope and context are released on page destroy, back press, new props and unmount, and disposing
 * mDisposables at unmount also makes a late context callback release its result.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.taobao.message.account.AccountContainer
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponent
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.StickyPipe
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.Event
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.jsi.manage.JSIManager
import com.taobao.message.kit.jsi.manage.JSValueTool
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgAsyncMonitor

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.net.URLEncoder
import java.util.HashMap

@ExportComponent(name = JSIComponent.NAME, preload = true)
class JSIComponent : AbsComponent<JSIContract.JSProps>(), JSIContract.Interface {

    companion object {
        const val NAME = "component.key.base.jsi"

        /**
         * Flattens the runtime bundle into strings, skipping null and Parcelable values, then adds
         * "identifier" and "componentId". The componentId is the componentInfo bizId, or id when
         * either is null. Example: bundle {a=1, p=<Parcelable>} with no componentInfo gives
         * {a="1", identifier=<identifier>, componentId="default"}. Bundle keys with those two
         * names are overwritten.
         */
        fun bundle2StringMap(runtimeContext: RuntimeContext, id: String = "default"): Map<String, String> {
            val bundle = runtimeContext.param
            val map = mutableMapOf<String, String>()
            for (key in bundle.keySet()) {
                if (bundle.get(key) != null && bundle.get(key) !is Parcelable) {
                     map[key] = bundle.get(key).toString()
                }
            }
            map["identifier"] = runtimeContext.identifier
            val componentId = runtimeContext.componentInfo?.bizId ?: id
            map["componentId"] = componentId
            return map
        }
    }
    private val TAG = "JSIComponent"
    /**
     * Scope from a successful excuteJS. It stays null until a script has run, and is always passed
     * with mInstance to exitScope and disposeJSContext.
     */
    private var mEngineScope: EngineScope? = null
    private var mUrl: String? = null

    /**
     * Set in renderImpl only after mDisposables was found not disposed.
     */
    private var mInstance: JSContext? = null
    /**
     * Created anew on each render(props) and returned by getUIView; nothing here adds children to
     * it.
     */
    private var mRoot: FrameLayout? = null
    private val mTemplateHelper = WeexTemplateHelper()
    private val mDisposables = CompositeDisposable()
    /**
     * Subscription that forwards pipe events to the current context; it is replaced on every
     * successful context creation.
     */
    private var mPipeDisposable: Disposable? = null

    /**
     * fireEvent pushes events here, and the subscription made in renderImpl sends them to the JS
     * context.
     */
    private val mStickyPipe = StickyPipe<Event<Any>>()

    fun fireEvent(event: Event<Any>) {
        mStickyPipe.onNext(event)
    }

    private fun render(props: JSIContract.JSProps) {
        // Each render(props) adds one more lifecycle subscription to mDisposables. Only
        // PAGE_DESTORY releases anything: it exits the scope and disposes the context.
        val pageLifecycleDisposable = runtimeContext.pageLifecycle.subscribe(Consumer { pageLifecycle ->
            if (pageLifecycle != null) {
                when (pageLifecycle) {
                    PageLifecycle.PAGE_START -> mInstance
                    PageLifecycle.PAGE_RESUME -> mInstance
                    PageLifecycle.PAGE_PAUSE -> mInstance
                    PageLifecycle.PAGE_CREATE -> mInstance
                    PageLifecycle.PAGE_STOP -> mInstance
                    PageLifecycle.PAGE_DESTORY -> {
                        JSIManager.exitScope(mEngineScope)
                        JSIManager.disposeJSContext(mEngineScope,mInstance)
                    }
                    else -> {}
                }
            }
        }, Consumer<Throwable> { e -> MessageLog.e(TAG, e.toString()) })
        mDisposables.add(pageLifecycleDisposable)
        // Props url and data replace the view object's values only when non-empty, so an empty
        // prop keeps the existing value.
        val vo = props.getJsVO()
        val url = props.url
        if (!TextUtils.isEmpty(url)) {
            vo.url = url
        }
        val data = props.data
        if (!TextUtils.isEmpty(data)) {
            vo.data = data!!
        }
        mRoot = FrameLayout(runtimeContext.context)
        render(vo)
    }

    /**
     * Logs the failure and bubbles event "100", with the url and "code;msg;" as string args and a
     * map of errCode, errMsg and url. Each failing step of renderImpl ends here.
     */
    private fun dispatchFail(errCode: String, errMsg: String, currentJsVO: JSIContract.JSVO) {
        MessageLog.e(NAME, errCode + ";" + errMsg+ ";" + currentJsVO.url)
        val event = BubbleEvent<Any>("100")
        event.strArg0 = currentJsVO.url
        event.strArg1 = "$errCode;$errMsg;"
        val data = HashMap<String, String>()
        data["errCode"] = errCode
        data["errMsg"] = errMsg
        data["url"] = currentJsVO.url
        event.data = data
        dispatch(event)
    }

    /**
     * Sent after the remote template is fetched and written into the view object, and before it is
     * executed.
     */
    private fun dispatchStart(currentJsVO: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + currentJsVO.url)
        val event = BubbleEvent<Any>("101")
        event.strArg0 = currentJsVO.url
        val data = HashMap<String, String>()
        data["url"] = currentJsVO.url
        event.data = data
        dispatch(event)
    }

    /**
     * Sent only on the remote path, once the fetched script has run; the inline-data path sends
     * neither start nor success events.
     */
    private fun dispatchSuccess( currentJsVO: JSIContract.JSVO) {
        MessageLog.e(NAME, "render success" + currentJsVO.url)
        val event = BubbleEvent<Any>("102")
        event.strArg0 = currentJsVO.url
        val data = HashMap<String, String>()
        data["url"] = currentJsVO.url
        event.data = data
        dispatch(event)
    }

    // Adds a cookie built from the current account's user id and nick
    private fun injectCookie(ext: MutableMap<String, String>): MutableMap<String, String> {
        val iAccount = AccountContainer.getInstance().getAccount(runtimeContext.identifier)
        val sb = StringBuilder()
        // Produces "unb=<userId>; tracknick=<nick>; ". The nick is URL-encoded as UTF-8, and an
        // empty nick gives "tracknick=; ".
        sb.append("unb")
                .append("=")
                .append(iAccount.getUserId())
                .append("; ")
                .append("tracknick")
                .append("=")
                .append(
                        if (TextUtils.isEmpty(iAccount.nick())) ""
                        else (URLEncoder.encode(iAccount.nick(), "UTF-8")))
                .append("; ")
        // The ext map from props is changed in place, and any earlier "cookie" entry is replaced.
        ext["cookie"] = sb.toString()
        return ext
    }

    override fun render(vo: JSIContract.JSVO) {
        renderImpl(vo)
    }

    /**
     * Steps: initialize the engine, create a context with the cookie ext, pick the inline or
     * remote script, then excuteJS. Each failure dispatches "100" and commits a monitor failure,
     * except a renderRemote failure, which only dispatches. A null vo or empty url only logs a
     * warning.
     */
    private fun renderImpl(vo: JSIContract.JSVO?) {
        if(vo != null && !TextUtils.isEmpty(vo.getUrl())) {
            mUrl = vo.getUrl()
            JSIManager.initialize(object : JSICallback<JSEngine> {
                override fun onFail(errCode: String, errMsg: String) {
                    dispatchFail(errCode, errMsg, vo)
                    MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                }
                override fun onSuccess(result: JSEngine) {
                    JSIManager.createNewContext(runtimeContext.context, "MSG_CARD",
                            vo.getUrl(), object : JSICallback<JSContext> {
                        override fun onFail(errCode: String, errMsg: String) {
                            dispatchFail(errCode, errMsg, vo)
                            MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                        }
                        override fun onSuccess(result: JSContext) {
                            // If unmount already disposed mDisposables, the new context is
                            // released at once with a null scope, and nothing else is set up.
                            if (mDisposables.isDisposed) {
                                JSIManager.disposeJSContext(null, result)
                                return
                            }
                            mInstance = result;
                            // CompositeDisposable.remove also disposes the old subscription, so
                            // after a re-render events reach only the newest context.
                            mPipeDisposable?.let { mDisposables.remove(it) }
                            mPipeDisposable = mStickyPipe.observable.subscribe(io.reactivex.functions.Consumer<Event<Any>> {
                                // Each event is sent by name, with its object serialized to JSON
                                // and wrapped as a JS string.
                                JSIManager.fireEvent(result, it!!.name, JSValueTool.newString(JSON.toJSONString(it!!.`object`)));
                            }, io.reactivex.functions.Consumer<Throwable> { MessageLog.e(TAG, Log.getStackTraceString(it)) })
                            mDisposables.add(mPipeDisposable!!)
                            // The component id is taken from the context id only when none is set
                            // yet.
                            if (TextUtils.isEmpty(id))
                                id = mInstance!!.getId().toString()
                            // With cache time 0 and non-empty inline data, the data runs directly
                            // as the script under vo's url. Every other case fetches through
                            // renderRemote, including cache time 0 with empty data.
                            if (props.getCacheTime() == 0 && !TextUtils.isEmpty(vo.getData())) {
                                JSIManager.excuteJS(result, vo.getData(), vo.getUrl(),object: JSICallback<EngineScope> {
                                    override fun onFail(errCode: String, errMsg: String) {
                                        dispatchFail(errCode, errMsg, vo)
                                        MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                                    }
                                    override fun onSuccess(result: EngineScope) {
                                        mEngineScope = result!!
                                        MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                    }
                                })
                            }
                            else {
                                // The cache time from props serves as the helper's timeout before
                                // fetching.
                                mTemplateHelper.setTimeout(props.getCacheTime())
                                mTemplateHelper.renderRemote(runtimeContext.context, vo.getUrl(), false, object : WeexTemplateHelper.TaskListener{
                                    override fun onFail() {
                                        MessageLog.w(TAG, "JSI renderRemote fail: " + vo.getUrl())
                                        dispatchFail("010", "fail renderRemote:+", vo)
                                    }
                                    override fun onFinish(url: String?) {
                                        // vo takes the url reported by onFinish and the in-memory
                                        // template for it. Later dispatches and monitor calls then
                                        // use that url, not the one requested.
                                        vo.setData(mTemplateHelper.getMemTpl(url))
                                        vo.setUrl(url)
                                        dispatchStart(vo)
                                        JSIManager.excuteJS(result, vo.getData(), vo.getUrl(), object: JSICallback<EngineScope> {
                                            override fun onFail(errCode: String, errMsg: String) {
                                                dispatchFail(errCode, errMsg, vo)
                                                MsgAsyncMonitor.commitFail("MessageJSI", "JSLoadRate", vo.url, errCode, errMsg)
                                            }
                                            override fun onSuccess(result: EngineScope) {
                                                // Success is dispatched before mEngineScope is
                                                // stored, so handlers of "102" still see the
                                                // previous scope here.
                                                dispatchSuccess(vo)
                                                mEngineScope = result!!
                                                MsgAsyncMonitor.commitSuccess("MessageJSI", "JSLoadRate", vo.url)
                                            }
                                        })
                                    }
                                })
                            }
                        }
                    }, injectCookie(props.getExt()))
                }
            })
            MessageLog.d(TAG + "renderUrl: ", vo.getUrl())
        } else {
            MessageLog.w(TAG, "JSIContract.JSDO or url is null!!!")
        }
    }

    /**
     * Back press releases the scope and context in the same way as page destroy. Subscriptions in
     * mDisposables are left active.
     */
    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        when(event.name) {
            "event.base.container.onBackPress" -> {
                JSIManager.exitScope(mEngineScope)
                JSIManager.disposeJSContext(mEngineScope,mInstance)
            }
            "event.base.container.onActivityResult" -> if (mInstance != null && event.`object` is Intent) {
            }
        }
    }

    override fun getUIView(): View? {
        return mRoot
    }

    override fun componentWillMount(props: JSIContract.JSProps) {
        super.componentWillMount(props)
        render(props)
    }

    /**
     * Releases the current scope and context before rendering again. mEngineScope keeps the old
     * value until the new script runs.
     */
    override fun componentWillReceiveProps(props: JSIContract.JSProps) {
        super.componentWillReceiveProps(props)
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mEngineScope, mInstance)
        render(props)
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        // Disposing first stops the lifecycle and pipe subscriptions and marks mDisposables
        // disposed, which a pending context callback checks before using its result.
        mDisposables.dispose()
        JSIManager.exitScope(mEngineScope)
        JSIManager.disposeJSContext(mEngineScope,mInstance)
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 1
    }
}
