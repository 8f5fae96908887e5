/*
 * Defaults the step-count listener callbacks so implementers override only what they need: change
 * updates and failures, which share the common activity failure type, are ignored, while onError
 * calls the parent interface's version.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMallStepCounterActivityStepCountListenerEvents
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityCommonFailure
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityStepCountUpdate

/**
 * 计步器
 */
public interface IMegaMallStepCounterActivityStepCountListenerEvents: IMallStepCounterActivityStepCountListenerEvents {

    public override fun onChanged(result: MallStepCounterActivityStepCountUpdate) {
    }

    public override fun onFailure(result: MallStepCounterActivityCommonFailure) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
