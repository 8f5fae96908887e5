/* Stand-in for the Halo engine's DinamicX event handler DXHandleDinamicXEventEventHandler (com.alibaba.android.halo.base.dx.handler): no Halo engine here, the event is let go. See README. */
package com.alibaba.android.halo.base.dx.handler;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXHandleDinamicXEventEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
    }
}
