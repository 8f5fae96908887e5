/*
 * Holds the distanceFilter setting for background location updates, with a default of 20.
 * deserialize reads the value from a map. createInstanceOrNull returns an instance left at that
 * default.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class LocationBackgroundUpdateParams private constructor() : java.io.Serializable {
    
    @JvmField
    public var distanceFilter: kotlin.Int = 20
    
    /**
     * 构造函数
     * 【注意】：构造函数为internal，外部不能直接调用
     *
     * @param params {kotlin.Any} 操作方法的参数
     *
     */
    internal constructor(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>) : this() {
        var tmpDistanceFilter: kotlin.Int?
        var tmpDistanceFilter_NumberWrapper = MegaUtils.getIntValueOrDefault(params, "distanceFilter", 20)
        tmpDistanceFilter = tmpDistanceFilter_NumberWrapper
        if (tmpDistanceFilter == null) {
            tmpDistanceFilter = 20
        }
        distanceFilter = tmpDistanceFilter!!
    }
    
    companion object {
        
        /**
         * 反序列化，并转换成Kotlin数据类型
         *
         * @param params {kotlin.Any} 操作方法的参数
         *
         * @return {LocationBackgroundUpdateParams}
         */
        @JvmStatic
        fun deserialize(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>): LocationBackgroundUpdateParams {
            return LocationBackgroundUpdateParams(params)
        }
        
        /**
         * 创建对应的参数实例
         *
         * @return {LocationBackgroundUpdateParams}
         */
        @JvmStatic
        fun createInstanceOrNull(): LocationBackgroundUpdateParams {
            // No map is read here, so distanceFilter keeps its field default of 20.
            return LocationBackgroundUpdateParams()
        }
    }
}
