/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INSTANCE;
    }
    public com.taobao.android.weex_framework.MUSInstance createInstance(android.content.Context a0, com.taobao.android.weex_framework.MUSInstanceConfig a1) { return null; }
}
