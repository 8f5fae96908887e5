/*
 * Callback contract reporting background location status; onSuccess may receive null instead of a
 * status.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILocationBackgroundLocationStatusEvents : IAbilityCallback {
    
    /**
     * 业务处理正常情况下的结果回调
     *
     * @param result {LocationBackgroundLocationStatus} result
     */
    fun onSuccess(result: LocationBackgroundLocationStatus?)
}
