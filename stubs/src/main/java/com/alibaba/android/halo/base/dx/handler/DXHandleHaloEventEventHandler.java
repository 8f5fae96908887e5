/* Stand-in for the Halo engine's DinamicX event handler DXHandleHaloEventEventHandler (com.alibaba.android.halo.base.dx.handler): a template event of a floor of a HaloBaseSDK page goes to the page's dynamic event listeners (its args: the event type, then its params); other events are let go. See README. */
package com.alibaba.android.halo.base.dx.handler;

import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.event.base.OnDynamicEventListener;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXHandleHaloEventEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (runtimeContext == null) {
            return;
        }
        Object userContext = runtimeContext.getDxUserContext() != null ? runtimeContext.getDxUserContext() : runtimeContext.getUserContext();
        if (!(userContext instanceof HaloDXUserContext) || ((HaloDXUserContext) userContext).getHaloSDK() == null) {
            return;
        }
        HaloDXUserContext haloContext = (HaloDXUserContext) userContext;
        for (OnDynamicEventListener listener : haloContext.getHaloSDK().getViewManager().getDynamicEventListeners()) {
            listener.onReceiveEvent(runtimeContext, args, haloContext.getDMViewModel());
        }
    }
}
