/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

/** A scope entered on an engine. */
public class EngineScope {
    private final JSEngine engine;

    public EngineScope(JSEngine engine) {
        this.engine = engine;
    }
}
