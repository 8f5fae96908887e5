/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public class WeexExternalEvent {
    public com.taobao.android.weex.WeexExternalEventType getExternalEventType() { return null; }
}
