/*
 * Base of the variable types, holding an optional name; getNamed passes a variable through only
 * when it has one, else returns null.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.Nullable;

public abstract class Variable {
    protected final String name;

    Variable(@Nullable String name) {
        this.name = name;
    }

    public static <T extends Variable> T getNamed(T v) {
        return (null == v || null == v.getName()) ? null : v;
    }

    public final String getName() {
        return name;
    }
}
