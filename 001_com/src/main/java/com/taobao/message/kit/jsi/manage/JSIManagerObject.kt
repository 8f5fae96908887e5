package com.taobao.message.kit.jsi.manage

import android.content.Context
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSValue
import com.taobao.message.kit.jsi.bean.JSICallback

/**
 * Runs the message cards' scripts on the JSI engine. This device has no JSI engine (the engine
 * library is not in the app), so every request answers its callback's onFail with
 * [CODE_HANDLER_NOT_EXIST]; releasing does nothing.
 */
object JSIManager {
    private const val NO_ENGINE = "no JSI engine on this device"

    @JvmStatic
    fun initialize(callback: JSICallback<JSEngine>) {
        callback.onFail(CODE_HANDLER_NOT_EXIST, NO_ENGINE)
    }

    @JvmStatic
    fun createNewContext(context: Context?, name: String, url: String?, callback: JSICallback<JSContext>,
                         ext: MutableMap<String, String>?) {
        callback.onFail(CODE_HANDLER_NOT_EXIST, NO_ENGINE)
    }

    @JvmStatic
    fun excuteJS(jsContext: JSContext?, script: String?, url: String?, callback: JSICallback<EngineScope>) {
        callback.onFail(CODE_HANDLER_NOT_EXIST, NO_ENGINE)
    }

    @JvmStatic
    fun fireEvent(jsContext: JSContext?, name: String?, value: JSValue?) {
    }

    @JvmStatic
    fun exitScope(scope: EngineScope?) {
    }

    @JvmStatic
    fun disposeJSContext(scope: EngineScope?, jsContext: JSContext?) {
    }
}
