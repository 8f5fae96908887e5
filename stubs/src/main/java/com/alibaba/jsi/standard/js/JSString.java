/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

/** A JavaScript string. */
public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
