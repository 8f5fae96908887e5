/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

/** The arguments of a JavaScript call. */
public class Arguments {
    private final JSValue[] values;

    public Arguments(JSValue... values) {
        this.values = values == null ? new JSValue[0] : values;
    }

    /** The argument at the index, or null past the end. */
    public JSValue get(int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
