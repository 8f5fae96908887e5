/*
 * Holds the parameters for referencing a worker: a required embedUrl, an optional instanceID and a
 * uiType limited to NONE or WEEX. Instances come from one of two paths. deserialize reads a
 * string-keyed map and throws RuntimeException when embedUrl is absent. createInstanceOrNull sets
 * only embedUrl and leaves the other fields at their defaults.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class BGWeexWorkerWorkerReferenceParam private constructor() : java.io.Serializable {
    
    @JvmField
    public var embedUrl: kotlin.String = ""
    
    @JvmField
    public var uiType: kotlin.String = BGWeexWorkerWorkerUIType.NONE
    
    @JvmField
    public var instanceID: kotlin.String? = null
    
    /**
     * 构造函数
     * 【注意】：构造函数为internal，外部不能直接调用
     *
     * @param params {kotlin.Any} 操作方法的参数
     *
     */
    internal constructor(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>) : this() {
        var tmpEmbedUrl: kotlin.String?
        tmpEmbedUrl = MegaUtils.getStringValueOrDefault(params, "embedUrl", null)
        // A missing embedUrl aborts construction with a RuntimeException, so deserialize never
        // returns an instance whose URL did not come from the map.
        if (tmpEmbedUrl == null) {
            throw RuntimeException("embedUrl 参数必传！")
        } else {
            embedUrl = tmpEmbedUrl!!
        }
        var tmpInstanceID: kotlin.String?
        tmpInstanceID = MegaUtils.getStringValueOrDefault(params, "instanceID", null)
        instanceID = tmpInstanceID
        var tmpUiType: kotlin.String?
        var tmpUiType_ValueWrapper = MegaUtils.getStringValueOrDefault(params, "uiType", BGWeexWorkerWorkerUIType.NONE)
        // cast2Enum accepts only the exact strings "NONE" and "WEEX". Any other value, such as
        // "weex", becomes null and is replaced by NONE just below.
        tmpUiType_ValueWrapper = BGWeexWorkerWorkerUIType.cast2Enum(tmpUiType_ValueWrapper)
        tmpUiType = tmpUiType_ValueWrapper
        if (tmpUiType == null) {
            tmpUiType = BGWeexWorkerWorkerUIType.NONE
        }
        uiType = tmpUiType!!
    }
    
    companion object {
        
        /**
         * 反序列化，并转换成Kotlin数据类型
         *
         * @param params {kotlin.Any} 操作方法的参数
         *
         * @return {BGWeexWorkerWorkerReferenceParam}
         */
        @JvmStatic
        fun deserialize(params: kotlin.collections.Map<kotlin.String, kotlin.Any?>): BGWeexWorkerWorkerReferenceParam {
            return BGWeexWorkerWorkerReferenceParam(params)
        }
        
        /**
         * 创建对应的参数实例
         *
         * @param embedUrl {kotlin.String} 需要开启Worker的文件URL
         *
         * @return {BGWeexWorkerWorkerReferenceParam}
         */
        @JvmStatic
        fun createInstanceOrNull(embedUrl: kotlin.String): BGWeexWorkerWorkerReferenceParam {
            // This path uses the private no-argument constructor, so no map is read and nothing is
            // checked; uiType stays NONE and instanceID stays null.
            val param = BGWeexWorkerWorkerReferenceParam()
            param.embedUrl = embedUrl
            return param
        }
    }
}
