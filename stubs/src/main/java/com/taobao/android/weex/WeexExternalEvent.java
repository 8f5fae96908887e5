/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** A gesture from outside the page (e.g. a container's drag), in its phase. */
public class WeexExternalEvent {
    private final WeexExternalEventType externalEventType;

    public WeexExternalEvent(WeexExternalEventType externalEventType) {
        this.externalEventType = externalEventType;
    }

    public com.taobao.android.weex.WeexExternalEventType getExternalEventType() {
        return externalEventType;
    }
}
