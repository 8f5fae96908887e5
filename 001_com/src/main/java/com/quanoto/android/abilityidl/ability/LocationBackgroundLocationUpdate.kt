/*
 * Result for one background location update. Coordinates and timestamp are strings, accuracy is a
 * Double, and every field starts null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class LocationBackgroundLocationUpdate : IAbilityResult {
    
    @JvmField
    public var latitude: kotlin.String? = null
    
    @JvmField
    public var longitude: kotlin.String? = null
    
    @JvmField
    public var timeStamp: kotlin.String? = null
    
    @JvmField
    public var horizontalAccuracy: kotlin.Double? = null
}
