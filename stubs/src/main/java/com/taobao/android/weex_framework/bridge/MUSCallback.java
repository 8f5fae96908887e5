/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.bridge;

public interface MUSCallback {
    /** Calls the page's script function back with these values. */
    void invoke(Object... args);
}
