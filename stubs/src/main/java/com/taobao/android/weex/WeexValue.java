/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** A value passed to a Weex 2 page (kept as the Java object given). */
public class WeexValue {
    private final Object value;

    WeexValue(Object value) {
        this.value = value;
    }
}
