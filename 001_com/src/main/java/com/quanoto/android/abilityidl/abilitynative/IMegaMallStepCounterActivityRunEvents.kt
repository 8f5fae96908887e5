/*
 * Defaults the step counter's run callbacks: success carries no payload, the run failure is
 * ignored, and only onError does work by calling the parent interface's version.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMallStepCounterActivityRunEvents
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityRunFailure

/**
 * 计步器
 */
public interface IMegaMallStepCounterActivityRunEvents: IMallStepCounterActivityRunEvents {

    public override fun onSuccess() {
    }

    public override fun onFailure(result: MallStepCounterActivityRunFailure) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
