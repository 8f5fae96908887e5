/*
 * Builds the ability runtime context for DX event chains by wrapping the DX runtime's user context
 * in an AKUserContext, so abilities run from the chain can reach it.
 */
package com.taobao.quatavio.dinamicx.event;

import com.taobao.android.abilitykit.AKUserContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXEventChainEventHandler;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXDxEventHandlerEventHandler extends DXEventChainEventHandler {
    @Override
    protected DXUIAbilityRuntimeContext buildAbilityRuntimeContext(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
        DXUIAbilityRuntimeContext context = new DXUIAbilityRuntimeContext();
        // With no runtime context or no user context, an empty ability context is returned, so
        // this method never returns null.
        if(runtimeContext == null || runtimeContext.getUserContext() == null){
            return context;
        }
        // Wrap the DX user context for the ability runtime
        AKUserContext userContext = new AKUserContext<>();
        userContext.set(runtimeContext.getUserContext());
        context.setUserContext(userContext);
        return context;
    }
}
