/*
 * Defaults the step counter's common activity callbacks: success carries no payload, failure is
 * ignored, and only onError does work by calling the parent interface's version.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMallStepCounterActivityCommonEvents
import com.quanoto.android.abilityidl.ability.MallStepCounterActivityCommonFailure

/**
 * 计步器
 */
public interface IMegaMallStepCounterActivityCommonEvents: IMallStepCounterActivityCommonEvents {

    public override fun onSuccess() {
    }

    public override fun onFailure(result: MallStepCounterActivityCommonFailure) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
