/*
 * Removes the container model of the current DinamicX component from its container engine.
 * onExecuteWithData follows the runtime context to the DXContainerUserContext, reads the engine
 * and model from its weak references and calls engine.remove with the model. Each failure gives a
 * terminating error result with code 30000. "非原子上下文" is used when the context or its references
 * are missing, and "未知错误" when a referent is gone.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.util.Log;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;

/**
 * [运营购物街]移除当前坑位
 */
public class ShsRemoveCurrentAbility extends AKBaseAbility {
    public static final long SHSREMOVECURRENT = -3668803276519684433L;
    /**
     * Logs under the class's simple name and returns error code 30000, with shouldTerminate passed
     * through.
     */
    private AKAbilityErrorResult createErrorResult(String message, boolean shouldTerminate) {
        Log.e(ShsRemoveCurrentAbility.class.getSimpleName(), message);
        return new AKAbilityErrorResult(new AKAbilityError(30000, message), shouldTerminate);
    }

    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsRemoveCurrentAbility build(Object o) {
            return new ShsRemoveCurrentAbility();
        }
    }


    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if(context instanceof DXUIAbilityRuntimeContext){
            DXUIAbilityRuntimeContext ability = (DXUIAbilityRuntimeContext) context;
            Object userContext = ability.getDXRootViewRuntimeContext().getUserContext();
            if(userContext instanceof DXContainerUserContext){
                DXContainerUserContext dxContainerUserContext = (DXContainerUserContext) userContext;
                // The null check on both references comes before get, which would otherwise throw
                // on a missing reference.
                if(dxContainerUserContext.engineWeakReference==null||dxContainerUserContext.dxcModelWeakReference==null){
                    return createErrorResult("非原子上下文", true);
                }
                DXContainerEngine containerEngine = dxContainerUserContext.engineWeakReference.get();
                DXContainerModel containerModel = dxContainerUserContext.dxcModelWeakReference.get();
                // Either referent may already have been collected, which counts as an unknown
                // error rather than a wrong context.
                if(containerModel!=null &&containerEngine!=null){
                    containerEngine.remove(containerModel,0);
                }else {
                    return createErrorResult("未知错误", true);
                }
                return new AKAbilityFinishedResult();
            }
        }

        // Reached when the context is not a UI runtime context or its user context is not a
        // DXContainerUserContext.
        return createErrorResult("非原子上下文", true);
    }
}
