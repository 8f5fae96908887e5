package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A position: latitude and longitude as text, and the city when known.
 */
class LocationData : IAbilityResult, Serializable {
    @JvmField var latitude: String? = null
    @JvmField var longitude: String? = null
    @JvmField var cityName: String? = null
    @JvmField var cityCode: String? = null
}
