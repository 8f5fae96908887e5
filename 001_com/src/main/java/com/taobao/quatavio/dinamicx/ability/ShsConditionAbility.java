/*
 * Turns the condition string into a branch: the callback fires "true" or "false" synchronously,
 * and then a finished result is returned.
 */
package com.taobao.quatavio.dinamicx.ability;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class ShsConditionAbility extends AKBaseAbility {

    public static final long SHSCONDITION = 3642124466241182465L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akiAbilityCallback) {
        boolean success = false;
        try{
            // parseBoolean gives true only for "true" in any letter case. Null, "1", "yes" or any
            // other text give false without throwing.
            success = Boolean.parseBoolean(akBaseAbilityData.getString("condition"));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(success){
            akiAbilityCallback.callback("true", new AKAbilityFinishedResult());
        }else{
            akiAbilityCallback.callback("false", new AKAbilityFinishedResult());
        }
        return new AKAbilityFinishedResult();
    }

    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsConditionAbility build(Object obj) {
            return new ShsConditionAbility();
        }
    }
}
