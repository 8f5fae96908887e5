/*
 * Runs an event whose handler is chosen at runtime: a name expression is evaluated to a string or
 * number, turned into a handler id, and the matching handler is called with optional arguments
 * from a second expression.
 */
package com.taobao.android.dxv4common.model.node.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dxv4common.exception.DXEventException;
import com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine;

public class DXNativeEventExprProperty extends DXEventProperty{
    int eventNameExprIndex;
    int eventArgsExprIndex;

    public DXNativeEventExprProperty(int eventNameExprIndex, int eventArgsExprIndex){
        this.eventNameExprIndex = eventNameExprIndex;
        this.eventArgsExprIndex = eventArgsExprIndex;
        // Type 3 marks this expression-named variant; DXNativeEventProperty uses 2.
        eventType = 3;
    }
    @Override
    public boolean executeEvent(DXEvent event, DXRuntimeContext runtimeContext) {
        // The widget node is required up front because the name expression always runs against it.
        if (runtimeContext == null || runtimeContext.getWidgetNode() == null) {
            return false;
        }

        IDXExpressionEngine.EngineResult eventNameResult = exeExprWithIndex(runtimeContext.getWidgetNode(), eventNameExprIndex);
        if (eventNameResult == null || !eventNameResult.success) {
            return false;
        }

        long eventId;
        // A string result is hashed with DXHashUtil to match handler ids; any other result is read
        // as a long and used as the id directly.
        if (eventNameResult.result.isString()) {
            eventId = DXHashUtil.hash(eventNameResult.result.convertToString());
        } else {
            eventId = eventNameResult.result.getLong();
        }

        IDXEventHandler handler = runtimeContext.getEventHandlerWithId(eventId);
        if (handler == null) {
            return false;
        }

        // A negative index means no argument expression, so the handler gets null arguments.
        if (eventArgsExprIndex >= 0) {
            IDXExpressionEngine.EngineResult args = exeExprWithIndex(runtimeContext.getWidgetNode(), eventArgsExprIndex);
            if (args != null && args.success) {
                // A successful but non-array result still calls the handler, with null arguments.
                if (args.result.isArray()) {
                    handler.handleEvent(event, args.result.getArray().toArray(), runtimeContext);
                } else {
                    handler.handleEvent(event, null, runtimeContext);
                }
                return true;
            } else {
                // A failed argument evaluation throws, while a failed name evaluation or a missing
                // handler returns false.
                throw new DXEventException("执行事件失败: " + eventId);
            }
        } else {
            handler.handleEvent(event, null, runtimeContext);
            return true;
        }
    }

    @Override
    public int getEventArgsExprIndex() {
        return eventArgsExprIndex;
    }

    /**
     * Returns the stored expression index widened to long.
     */
    @Override
    public long getEventNameExprIndex() {
        return eventNameExprIndex;
    }

    @Override
    public String getMethodName() {
        return null;
    }

}
