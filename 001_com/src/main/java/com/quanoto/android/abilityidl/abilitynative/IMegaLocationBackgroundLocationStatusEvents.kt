/*
 * Defaults the background-location status callbacks: a success result, possibly null, is dropped
 * unless overridden, and errors are handed to the parent interface's onError.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ILocationBackgroundLocationStatusEvents
import com.quanoto.android.abilityidl.ability.LocationBackgroundLocationStatus

/**
 * 后台定位
 */
public interface IMegaLocationBackgroundLocationStatusEvents: ILocationBackgroundLocationStatusEvents {

    public override fun onSuccess(result: LocationBackgroundLocationStatus?) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
