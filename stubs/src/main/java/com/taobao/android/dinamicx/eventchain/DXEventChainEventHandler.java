/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import com.alibaba.fastjson.JSONObject;

/**
 * Runs a template event as an ability chain: the event's first argument names the ability, the
 * second (a JSON object) gives its parameters. Subclasses build the abilities' context.
 */
public abstract class DXEventChainEventHandler extends DXAbsEventHandler {

    protected abstract DXUIAbilityRuntimeContext buildAbilityRuntimeContext(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext);

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        DXUIAbilityRuntimeContext context = buildAbilityRuntimeContext(event, args, runtimeContext);
        if (context == null) {
            return;
        }
        if (runtimeContext != null && context.getDXRootViewRuntimeContext() == null) {
            context.setDXRootViewRuntimeContext(runtimeContext);
        }
        JSONObject params = args.length > 1 && args[1] instanceof JSONObject ? (JSONObject) args[1] : new JSONObject();
        DinamicXEngine engine = runtimeContext == null || runtimeContext.getEngineContext() == null
                ? null : runtimeContext.getEngineContext().getEngine();
        AKAbilityEngine abilityEngine = engine == null ? new AKAbilityEngine() : engine.getAbilityEngine();
        abilityEngine.executeAbility(new AKBaseAbilityData(String.valueOf(args[0]), params), context, null);
    }
}
