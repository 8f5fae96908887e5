/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.platform;

public class SimpleComponentHolder {
    public Object createInstance(android.content.Context a0, int a1) { return null; }
    public SimpleComponentHolder() {
    }
    public SimpleComponentHolder(Class<Object> a0) {
    }
}
