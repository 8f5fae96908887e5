package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.List;

/** Reads a value a template view sent with its event. */
final class DxEventArgs {
    private DxEventArgs() {
    }

    /** The named argument of the view's event, or else the first event parameter. */
    static Object value(BaseEvent event, String name) {
        if (event == null) {
            return null;
        }
        Object dxEvent = event.getExtraData("dxEvent");
        if (dxEvent instanceof DXEvent && ((DXEvent) dxEvent).getArgs() != null
                && ((DXEvent) dxEvent).getArgs().containsKey(name)) {
            return ((DXEvent) dxEvent).getArgs().get(name);
        }
        Object params = event.getEventParams();
        if (params instanceof List && !((List<?>) params).isEmpty()) {
            return ((List<?>) params).get(0);
        }
        return null;
    }

    static boolean flag(BaseEvent event, String name) {
        Object value = value(event, name);
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }
}
