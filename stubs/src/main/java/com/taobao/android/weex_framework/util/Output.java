/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

/** A value a callee hands back to its caller; isSet tells whether it was set (null included). */
public class Output<T> {
    private T value;
    private boolean set;

    public void set(T value) {
        this.value = value;
        this.set = true;
    }

    public T get() {
        return value;
    }

    public boolean isSet() {
        return set;
    }
}
