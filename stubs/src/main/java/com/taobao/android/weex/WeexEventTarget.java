/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** Where a Weex event goes. */
public enum WeexEventTarget {
    WINDOW_TARGET,
    DOCUMENT_TARGET
}
