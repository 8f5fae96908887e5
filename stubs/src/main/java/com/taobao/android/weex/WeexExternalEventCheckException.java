/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public class WeexExternalEventCheckException extends RuntimeException {
    public WeexExternalEventCheckException(String message) {
        super(message);
    }

    /** The refusal of an event of the type while a sequence is (or is not) active. */
    public static WeexExternalEventCheckException fromState(boolean active, com.taobao.android.weex.WeexExternalEventType type) {
        return new WeexExternalEventCheckException("external event " + type + " refused while " + (active ? "a sequence is active" : "no sequence is active"));
    }
}
