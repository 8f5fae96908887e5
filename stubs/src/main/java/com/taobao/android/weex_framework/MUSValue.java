/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSValue {
    public static void ofString(String a0) {}
    public static java.util.Map<String, Object> ofJSON(java.util.Map<String, Float> a0) { return null; }
}
