/*
 * Defaults the step-count query callbacks: a successful MallStepCounterStepCountQueryResult and a
 * query failure are both dropped unless overridden, and onError calls the parent interface's
 * version.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMallStepCounterStepCountQueryEvents
import com.quanoto.android.abilityidl.ability.MallStepCounterStepCountQueryFailure
import com.quanoto.android.abilityidl.ability.MallStepCounterStepCountQueryResult

/**
 * 计步器
 */
public interface IMegaMallStepCounterStepCountQueryEvents: IMallStepCounterStepCountQueryEvents {

    public override fun onSuccess(result: MallStepCounterStepCountQueryResult) {
    }

    public override fun onFailure(result: MallStepCounterStepCountQueryFailure) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
