/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.gesture;

/** A view that reports its gestures to a listener. */
public interface WXGestureObservable {
    void registerGestureListener(WXGesture listener);

    WXGesture getGestureListener();
}
