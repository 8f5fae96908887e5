/*
 * Defaults the background-location listener callbacks: updates, which may arrive null, are ignored
 * unless overridden, while errors go to the parent interface's onError.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ILocationBackgroundLocationListenerEvents
import com.quanoto.android.abilityidl.ability.LocationBackgroundLocationUpdate

/**
 * 后台定位
 */
public interface IMegaLocationBackgroundLocationListenerEvents: ILocationBackgroundLocationListenerEvents {

    public override fun onUpdate(result: LocationBackgroundLocationUpdate?) {
    }

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
