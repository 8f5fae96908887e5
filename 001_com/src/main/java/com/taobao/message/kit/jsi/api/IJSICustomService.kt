/*
 * Contract for a custom JSI service: it registers functions into a JS context and answers open-API
 * calls with a JS value.
 */
package com.taobao.message.kit.jsi.api

import android.content.Context
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSValue

interface IJSICustomService {

    fun registerJSFunc(ctx: JSContext)

    /**
     * 开放api
     */
    fun callOpenAPI(ctx: Context,jsiCtx: JSContext, args: Arguments): JSValue
}
