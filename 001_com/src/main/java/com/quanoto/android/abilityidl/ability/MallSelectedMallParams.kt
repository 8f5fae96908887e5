/*
 * Carries a selected mall and its city as four required strings, returned as an ability result.
 * The map constructor reads each key through MegaUtils and throws a RuntimeException naming the
 * missing key, so a partial map never yields an object; deserialize just forwards to it.
 * createInstanceOrNull instead fills all four fields through the private no-arg constructor
 * without any checks.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.result.IAbilityResult

class MallSelectedMallParams : IAbilityResult {

    @JvmField
    var mallName: String = ""

    @JvmField
    var mallId: String = ""

    @JvmField
    var cityId: String = ""

    @JvmField
    var cityName: String = ""

    /**
     * Keys are checked in the order mallName, mallId, cityId, cityName, so a map lacking both
     * mallId and cityName fails with the mallId message.
     */
    constructor(data: Map<String, Any?>?) {
        // mallName 参数
        this.mallName = MegaUtils.getStringValueOrDefault(data = data, key = "mallName", defaultValue = null) ?: throw RuntimeException("mallName 参数必传！")
        // mallId 参数
        this.mallId = MegaUtils.getStringValueOrDefault(data = data, key = "mallId", defaultValue = null) ?: throw RuntimeException("mallId 参数必传！")
        // cityId 参数
        this.cityId = MegaUtils.getStringValueOrDefault(data = data, key = "cityId", defaultValue = null) ?: throw RuntimeException("cityId 参数必传！")
        // cityName 参数
        this.cityName = MegaUtils.getStringValueOrDefault(data = data, key = "cityName", defaultValue = null) ?: throw RuntimeException("cityName 参数必传！")
    }

    private constructor()

    companion object {

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MallSelectedMallParams {
            return MallSelectedMallParams(params)
        }

        @JvmStatic
        fun createInstanceOrNull(mallName: String, mallId: String, cityId: String, cityName: String): MallSelectedMallParams {
            return MallSelectedMallParams().also {
                it.mallName = mallName
                it.mallId = mallId
                it.cityId = cityId
                it.cityName = cityName
            }
        }

    }

}
