/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex_framework.ui.GestureStateListener;

import io.unicorn.embedding.android.GestureEventListener;
import io.unicorn.embedding.android.OverscrollListener;

/** The engine's page controls. With no native engine there are no frames, methods or gestures to act on. */
public class UnicornViewController {
    public void setEventConsumptionMode(boolean send, GestureStateListener listener, GestureEventListener eventListener) {
    }

    public void setOnOverscrollListener(OverscrollListener overscrollListener) {
    }

    public void forceBeginFrame() {
    }

    public void refreshPixelCheckTime() {
    }

    public void stopPixelCheck() {
    }

    public void invokeMethod(String cmd, Object arg) {
    }

    public void dispatchExternalEvent(WeexExternalEvent event) {
    }
}
