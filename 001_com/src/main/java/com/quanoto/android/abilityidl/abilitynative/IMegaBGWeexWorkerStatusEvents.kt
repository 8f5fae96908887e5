/*
 * Gives each worker status callback an empty default, so implementers override only the events
 * they need; onError alone does work, forwarding to the parent interface's implementation.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.BGWeexWorkerStatusResult
import com.quanoto.android.abilityidl.ability.BGWeexWorkerWorkerFailure
import com.quanoto.android.abilityidl.ability.IBGWeexWorkerStatusEvents

/**
 * 后台 Weex
 */
public interface IMegaBGWeexWorkerStatusEvents: IBGWeexWorkerStatusEvents {

    public override fun onSuccess(result: BGWeexWorkerStatusResult) {
    }

    public override fun onFailure(result: BGWeexWorkerWorkerFailure) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
