/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class WeexLog {
    public static void e(int instanceId, String tag, String message) {}
}
