/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A JavaScript function backed by Java code. */
public class JSFunction extends JSObject {
    private final JSCallback callback;
    private final String name;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        super(context);
        this.callback = callback;
        this.name = name;
    }
}
