/*
 * Carries the one required listenerID for a background location listener. deserialize builds it
 * from a string-keyed map and throws RuntimeException when listenerID is absent.
 * createInstanceOrNull stores the given ID directly without any check.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class LocationBackgroundLocationListenerParam private constructor() : java.io.Serializable {
    
    @JvmField
    public var listenerID: kotlin.String = ""
    
    /**
     * 构造函数
     * 【注意】：构造函数为internal，外部不能直接调用
     *
     * @param params {kotlin.Any} 操作方法的参数
     *
     */
    internal constructor(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>) : this() {
        var tmpListenerID: kotlin.String?
        tmpListenerID = MegaUtils.getStringValueOrDefault(params, "listenerID", null)
        // listenerID has no fallback value, so a map without it fails construction instead of
        // falling back to the empty-string field default.
        if (tmpListenerID == null) {
            throw RuntimeException("listenerID 参数必传！")
        } else {
            listenerID = tmpListenerID!!
        }
    }
    
    companion object {
        
        /**
         * 反序列化，并转换成Kotlin数据类型
         *
         * @param params {kotlin.Any} 操作方法的参数
         *
         * @return {LocationBackgroundLocationListenerParam}
         */
        @JvmStatic
        fun deserialize(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>): LocationBackgroundLocationListenerParam {
            return LocationBackgroundLocationListenerParam(params)
        }
        
        /**
         * 创建对应的参数实例
         *
         * @param listenerID {kotlin.String} 对应的监听ID
         *
         * @return {LocationBackgroundLocationListenerParam}
         */
        @JvmStatic
        fun createInstanceOrNull(listenerID: kotlin.String): LocationBackgroundLocationListenerParam {
            // The private constructor bypasses the map path, so the caller's string is stored
            // exactly as given.
            val param = LocationBackgroundLocationListenerParam()
            param.listenerID = listenerID
            return param
        }
    }
}
