/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** The mode of a Weex 2 instance. */
public enum WeexInstanceMode {
    DOM,
    SCRIPT
}
