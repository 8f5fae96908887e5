/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public class WeexExternalEventCheckException extends RuntimeException {
    public WeexExternalEventCheckException(String message) {
        super(message);
    }

    public WeexExternalEventCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public static Object fromState(boolean a0, com.taobao.android.weex.WeexExternalEventType a1) { return null; }
}
