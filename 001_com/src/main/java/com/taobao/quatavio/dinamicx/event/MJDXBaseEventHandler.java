/*
 * Base DX event handler whose event handling does nothing and whose bind preparation only defers
 * to the library parent.
 */
package com.taobao.quatavio.dinamicx.event;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class MJDXBaseEventHandler extends DXAbsEventHandler {

    /**
     * Left empty so that subclasses such as the router handler supply the real event behaviour.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
