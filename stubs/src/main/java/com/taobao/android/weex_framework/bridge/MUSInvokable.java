/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.bridge;

/** Calls one method of a module of type T. */
public class MUSInvokable<T> {
}
