/*
 * Callback contract for background location updates; onUpdate may be handed a null update.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILocationBackgroundLocationListenerEvents : IAbilityCallback {
    
    /**
     * 定位信息更新
     *
     * @param result {LocationBackgroundLocationUpdate} result
     */
    fun onUpdate(result: LocationBackgroundLocationUpdate?)
}
