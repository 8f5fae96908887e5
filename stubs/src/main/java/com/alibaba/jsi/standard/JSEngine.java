/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard;

/** A JavaScript engine: none is here, so no engine is ever made. */
public class JSEngine {
}
