/*
 * Inserts new container models directly after the model that raised the event, inside the same
 * parent. The engine and the event's model come from weak references in the
 * DXContainerUserContext. The new content is the JSON object under dxcContainerModel, turned into
 * a model by AliDXContainerDataChange.exchange. Its children, not the converted model itself, are
 * handed to engine.insert. Every failed lookup or type check returns an error with code 30000 and
 * finished true.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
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
import com.taobao.android.dxcontainer.AliDXContainerDataChange;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import com.taobao.quatavio.utils.CommonUtil;

import java.lang.ref.WeakReference;

public class ShsInsertAbility  extends AKBaseAbility {
    public static final long SHSINSERT = 3995049326693435596L;

    /**
     * Logs the message at error level and wraps it with code 30000, passing finished through
     * unchanged.
     */
    private AKAbilityErrorResult createErrorResult(String errorMsg, boolean finished) {
        Log.e(ShsInsertAbility.class.getSimpleName(),  errorMsg);
        return new AKAbilityErrorResult(new AKAbilityError(30000, errorMsg), finished);
    }
    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akiAbilityCallback) {
        DXUIAbilityRuntimeContext uiContext;
        // Only a UI runtime context carries the root view runtime context needed to reach the
        // container user context.
        if (akAbilityRuntimeContext instanceof DXUIAbilityRuntimeContext) {
            uiContext = (DXUIAbilityRuntimeContext) akAbilityRuntimeContext;
        } else {
            return createErrorResult("非原子上下文", true);
        }
        Object dxUserContext = uiContext.getDXRootViewRuntimeContext().getUserContext();
        DXContainerUserContext dxContainerUserContext;
        if (dxUserContext instanceof DXContainerUserContext) {
            dxContainerUserContext = (DXContainerUserContext) dxUserContext;
        } else {
            return createErrorResult("非原子上下文", true);
        }

        // engine
        WeakReference<DXContainerEngine> engineRef = dxContainerUserContext.engineWeakReference;
        //model root
        WeakReference<DXContainerModel> dxcModelRef = dxContainerUserContext.dxcModelWeakReference;

        // This catches references that were never set. A collected target is caught by the null
        // check further down.
        if (engineRef == null || dxcModelRef == null) {
            return createErrorResult("非原子上下文", true);
        }

        DXContainerEngine engine = engineRef.get();

        //responseModelRoot
        DXContainerModel responseModelRoot = dxcModelRef.get();

        // eventModel
        Object ms = akBaseAbilityData.get("dxcContainerModel");

        // A missing or non-object dxcContainerModel is reported with the same message as the
        // failed lookups above.
        if (responseModelRoot == null || engine == null || !(ms instanceof JSONObject)) {
            return createErrorResult("非原子上下文", true);
        }

        // The parent holds the list the new models join, so a model without a parent cannot
        // receive siblings this way.
        DXContainerModel root = responseModelRoot.getParent();
        if (root == null) {
            return createErrorResult("非原子上下文", true);
        }
        // If the model is not among its parent's children, indexOf gives -1, so insertIndex
        // becomes 0 and the new models go to the front.
        int index = root.getChildren().indexOf(responseModelRoot);


        DXContainerModel containerModel = AliDXContainerDataChange.exchange((JSONObject) ms);
        // A null converted model, or one with no children, inserts nothing but still ends with a
        // finished result.
        if (containerModel != null && CommonUtil.isNotEmpty(containerModel.getChildren())) {
            // Example: an event model at index 2 puts the first new child at index 3, directly
            // after it, and the rest follow in order.
            int insertIndex = index + 1;
            engine.insert(containerModel.getChildren(), insertIndex, root, 0);
        }
        return new AKAbilityFinishedResult();
    }
    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsInsertAbility build(Object obj) {
            return new ShsInsertAbility();
        }
    }


}
