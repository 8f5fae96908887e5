/*
 * Thin helpers over the JSI standard API that read a call argument by index and build JS objects,
 * strings, and named functions that call back into a Java JSCallback inside a given context.
 */
package com.taobao.message.kit.jsi.manage

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue

object JSValueTool {

    fun getArg(args: Arguments, num: Int): JSValue {
        return args[num]
    }

    fun newObj(jsC: JSContext): JSObject {
        return JSObject(jsC)
    }

    fun newFunc(
        jsC: JSContext,
        jsCb: JSCallback,
        name: String
    ): JSFunction {
        return JSFunction(jsC, jsCb, name)
    }

    fun newString(s: String): JSString {
        return JSString(s)
    }
}
