/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class MUSSizeUtil {
    public static Object attrStringToPixel(String a0) { return null; }
}
