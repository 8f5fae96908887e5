/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A JavaScript object of a context. */
public class JSObject extends JSValue {
    private final JSContext context;

    public JSObject(JSContext context) {
        this.context = context;
    }
}
