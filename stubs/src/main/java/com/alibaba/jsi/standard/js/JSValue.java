/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard.js;

/** A JavaScript value (kept as a Java object; no engine). */
public class JSValue {
}
