/* Stand-in for the ability kit (com.taobao.android.tbabilitykit): the common base of its kit abilities that have no engine behind them in this build. See README. */
package com.taobao.android.tbabilitykit;

import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;

/** Every call ends at once with a "not available" error result (404); the callback is never called. */
public abstract class UnavailableAbility extends AKBaseAbility<AKAbilityRuntimeContext> {
    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        return createErrorResult(404, getClass().getSimpleName() + " is not available", true);
    }
}
