/* Stand-in for the ZCache SDK (com.taobao.zcache.*): no package cache, plain stand-in. See README. */
package com.taobao.zcache.log;

public class ZLog {
    public static void i(String message) {
        android.util.Log.i("ZLog", String.valueOf(message));
    }
}
