/*
 * Replaces or merges the "fields" object in the data of the container model behind the current
 * DinamicX component, then asks the container engine to update it. onExecuteWithData reaches the
 * engine and model through the weak references in DXContainerUserContext. It builds the new model
 * data from the "fields" and "merge" entries of the ability data, stores it with setData and then
 * calls engine.update. Any missing piece leads to a non-terminating error result with code 30000.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.util.JSONUtil;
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
 * [运营购物街]更新当前坑位的model
 * 此能力依赖 标准dinamicc-xcontainer引擎
 */
public class ShsRefreshCurrentAbility extends AKBaseAbility {
    public static final long SHSREFRESHCURRENT = 3020742139350066193L;
    /**
     * Logs under the class's simple name and returns error code 30000, with shouldTerminate passed
     * through.
     */
    private AKAbilityErrorResult createErrorResult(String message, boolean shouldTerminate) {
        Log.e(ShsRefreshCurrentAbility.class.getSimpleName(), message);
        return new AKAbilityErrorResult(new AKAbilityError(30000, message), shouldTerminate);
    }

    /**
     * Factory the framework can call for a new instance; the argument is ignored.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsRefreshCurrentAbility build(Object o) {
            return new ShsRefreshCurrentAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if (context instanceof DXUIAbilityRuntimeContext) {
            DXUIAbilityRuntimeContext dx = (DXUIAbilityRuntimeContext) context;
            Object userContext = dx.getDXRootViewRuntimeContext().getUserContext();
            if (userContext instanceof DXContainerUserContext) {
                DXContainerUserContext dxContainerUserContext = (DXContainerUserContext) userContext;
                if (dxContainerUserContext.engineWeakReference != null && dxContainerUserContext.dxcModelWeakReference != null) {
                    DXContainerEngine engine = dxContainerUserContext.engineWeakReference.get();
                    DXContainerModel model = dxContainerUserContext.dxcModelWeakReference.get();
                    // "fields" must be a fastjson JSONObject; a missing value or any other type
                    // ends in the error result.
                    Object fieldsObi = data.get("fields");
                    Object mergeObj = data.get("merge");

                    // Besides a live engine and model, the model must have a parent, so a model
                    // without one is never updated.
                    if (engine != null && model != null && fieldsObi instanceof JSONObject && model.getParent() != null) {
                        JSONObject fields = (JSONObject) fieldsObi;
                        JSONObject modelJSON = model.getData();
                        boolean merge = false;
                        try {
                         // merge becomes true only for a String that Boolean.parseBoolean reads as
                         // true, ignoring case: "TRUE" gives true and "yes" gives false. A Boolean
                         // true in the data is not a String and leaves merge false.
                         if(mergeObj instanceof String){
                             merge = Boolean.parseBoolean(mergeObj.toString());
                         }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Merging needs existing fields that are a JSONObject, which
                        // JSONUtil.mergeJsonObject combines with the new ones. Otherwise the new
                        // fields replace whatever was there. For example, merge "true" on a model
                        // with no fields still just sets the new fields.
                        if (merge && modelJSON != null  && modelJSON.get("fields") instanceof JSONObject) {
                            modelJSON.put("fields", JSONUtil.mergeJsonObject(modelJSON.getJSONObject("fields"), fields));
                        } else {
                            if (modelJSON == null) {
                                // A model with no data gets a fresh object so the fields have
                                // somewhere to go.
                                modelJSON = new JSONObject();
                            }
                            modelJSON.put("fields", fields);
                        }
                        // The data is set back on the model before update so the engine works with
                        // the new fields.
                        model.setData(modelJSON);
                        engine.update(model);
                        return new AKAbilityFinishedResult();
                    }
                }
            }
        }

        // Any failed check ends here with shouldTerminate false, so the caller may continue.
        return createErrorResult("未知错误", false);
    }



}
