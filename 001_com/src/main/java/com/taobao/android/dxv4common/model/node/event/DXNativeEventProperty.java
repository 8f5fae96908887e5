/*
 * Runs an event whose handler id is a hash fixed at construction, optionally passing arguments
 * computed by an expression; the result is true only after the handler has been called.
 */
package com.taobao.android.dxv4common.model.node.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxv4common.exception.DXEventException;
import com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine;

public class DXNativeEventProperty extends DXEventProperty{
    int    eventArgsExprIndex = -1; // -1代表事件参数没有声明，0或者0以上代表传过来的event参数
    long   eventNameHash; // 当callBack是静态的时候

    public DXNativeEventProperty(long callBackHash, int eventArgsExprIndex){
        eventNameHash = callBackHash;
        this.eventArgsExprIndex = eventArgsExprIndex;
        eventType = 2;
    }

    @Override
    public boolean executeEvent(DXEvent event, DXRuntimeContext runtimeContext) {
        if (runtimeContext == null) {
            return false;
        }

        long eventId = eventNameHash;
        // The handler is looked up before any widget check; if none matches, the method returns
        // false.
        IDXEventHandler handler = runtimeContext.getEventHandlerWithId(eventId);
        if (handler == null) {
            return false;
        }

        //参数的读取
        if (eventArgsExprIndex >= 0) {
            // A widget node is needed only to evaluate arguments, so an event without arguments
            // fires even when the context has no widget node.
            if (runtimeContext.getWidgetNode() == null) {
                return false;
            }
            IDXExpressionEngine.EngineResult args = exeExprWithIndex(runtimeContext.getWidgetNode(), eventArgsExprIndex);
            if (args != null && args.success) {
                if (args.result.isArray()) {
                    handler.handleEvent(event, args.result.getArray().toArray(), runtimeContext);
                } else {
                    handler.handleEvent(event, null, runtimeContext);
                }
            } else {
                // A failed argument evaluation throws with the hash in the message instead of
                // returning false.
                throw new DXEventException("执行事件失败: " + eventNameHash);
            }
        } else {
            handler.handleEvent(event, null, runtimeContext);
        }
        return true;
    }

    @Override
    public int getEventArgsExprIndex() {
        return eventArgsExprIndex;
    }

    /**
     * Returns the stored hash through the interface's name-index getter, since this variant has no
     * name expression.
     */
    @Override
    public long getEventNameExprIndex() {
        return eventNameHash;
    }

    @Override
    public String getMethodName() {
        return null;
    }
}
