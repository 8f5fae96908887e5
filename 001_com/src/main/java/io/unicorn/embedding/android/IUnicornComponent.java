package io.unicorn.embedding.android;

import com.taobao.android.weex_framework.ui.GestureStateListener;

/** What the Unicorn host adds to a render component: its engine's id and its touch and overscroll hooks. */
public interface IUnicornComponent {
    /** The engine's id, or -1 while there is no engine. */
    long getUnicornEngineId();

    void setEventConsumptionMode(boolean send, GestureStateListener listener, GestureEventListener eventListener);

    void setOnOverscrollListener(OverscrollListener overscrollListener);
}
