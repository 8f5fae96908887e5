/*
 * Status result; isRunning stays null unless it is set.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class LocationBackgroundLocationStatus : IAbilityResult {
    
    @JvmField
    public var isRunning: kotlin.Boolean? = null
}
