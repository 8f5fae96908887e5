/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public class WeexFactory {
    public static Object value() { return null; }
    public static Object createInstance(android.app.Activity a0, String a1, com.taobao.android.weex.WeexInstanceMode a2, com.taobao.android.weex.WeexRenderType a3, Object a4, com.taobao.android.weex.config.WeexInstanceConfig a5) { return null; }
}
