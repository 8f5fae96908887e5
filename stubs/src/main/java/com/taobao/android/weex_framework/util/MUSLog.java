/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class MUSLog {
    public static void e(String a0, Object a1) {
        android.util.Log.e(a0, String.valueOf(a1));
    }
    public static void e(Object a0) {
        android.util.Log.e("MUSLog", String.valueOf(a0));
    }
    public static void i(String a0, String a1) {
        android.util.Log.i(a0, String.valueOf(a1));
    }
}
