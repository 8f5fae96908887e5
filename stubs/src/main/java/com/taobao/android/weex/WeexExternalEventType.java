/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** The phase of an external gesture event. */
public enum WeexExternalEventType {
    START,
    UPDATE,
    END,
    CANCEL
}
