/*
 * Defines an ability whose execution ignores its data, runtime context and callback and returns a
 * finished result at once. The nested Builder ignores its argument and creates a new, separate
 * instance on every build call.
 */
package com.taobao.android.abilitykit.ability;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class AKRegisterMsgAbility extends AKBaseAbility {
    /**
     * Fixed public key for this ability; nothing inside this class reads it.
     */
    public static final long REGISTER_MSG_KEY = -3296898641785111913L;

    public static class Builder implements AKIBuilderAbility {
        @Override
        public AKBaseAbility build(Object object) {
            return new AKRegisterMsgAbility();
        }
    }

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        return new AKAbilityFinishedResult();
    }
}
