package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Base of the app's event handlers: binding needs nothing by default.
 */
public abstract class DXAbsEventHandler implements IDXEventHandler {

    @Override
    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }
}
