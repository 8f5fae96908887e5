/*
 * Base for event properties: subclasses set the event type byte in their constructors and use a
 * shared helper that runs a stored expression by its index.
 */
package com.taobao.android.dxv4common.model.node.event;

import com.taobao.android.dinamicx.DXGlobalCenter;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxv4common.model.node.IDXEventProperty;
import com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine;

/**
 * 事件相关的基类
 */
public abstract class DXEventProperty implements IDXEventProperty {
    byte eventType;

    @Override
    public byte getEventType() {
        return eventType;
    }

    /**
     * Evaluates against the widget's runtime context and the global variable provider; returns
     * null when the engine has no expression engine, and in debug builds a null or failed result
     * throws rather than being returned.
     */
    IDXExpressionEngine.EngineResult exeExprWithIndex(DXWidgetNode widgetNode, int index) {
        IDXExpressionEngine expressionEngine = widgetNode.getDXRuntimeContext().getEngineContext().getEngine().getIdxExpressionEngine();
        if (expressionEngine == null) {
            return null;
        }

        IDXExpressionEngine.EngineResult realResult = expressionEngine.run(widgetNode.getDXRuntimeContext(),
                index, DXGlobalCenter.getIdxv4Protocol().getIdxVariableProvider());
        if (DinamicXEngine.isDebug() && (realResult == null || !realResult.success)) {
            throw new RuntimeException(realResult == null ? "expression engine returned null result" : realResult.errorMsg);
        }
        return realResult;
    }
}
