package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Handles the events templates raise under one event id.
 */
public interface IDXEventHandler {

    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    /** Called when the event is bound to a view, before it is raised. */
    void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
