/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;


/** A scope entered on an engine. */
public class EngineScope {
}
