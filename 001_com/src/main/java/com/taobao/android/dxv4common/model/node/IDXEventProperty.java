package com.taobao.android.dxv4common.model.node;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * An event of a v4 node: what runs when the node raises it.
 */
public interface IDXEventProperty {

    byte getEventType();

    /** Runs the event; false when nothing handled it. */
    boolean executeEvent(DXEvent event, DXRuntimeContext runtimeContext);

    int getEventArgsExprIndex();

    long getEventNameExprIndex();

    String getMethodName();
}
