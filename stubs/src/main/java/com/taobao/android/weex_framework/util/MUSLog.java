/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class MUSLog {
    public static void e(String message, Object error) {
        android.util.Log.e(message, String.valueOf(error));
    }
    public static void e(Object error) {
        android.util.Log.e("MUSLog", String.valueOf(error));
    }
    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
