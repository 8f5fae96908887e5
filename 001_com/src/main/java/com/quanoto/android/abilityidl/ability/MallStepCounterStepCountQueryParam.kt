/*
 * Holds the start and end dates of a step-count query, built either from a loosely typed map that
 * rejects missing values or directly from two strings.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class MallStepCounterStepCountQueryParam private constructor() : Serializable {
    /**
     * 开始日期
     */
    var startedAt: String = ""

    /**
     * 结束日期
     */
    var endedAt: String = ""

    
    constructor(data: Map<String, Any?>) : this() {
        // A missing entry makes getStringValueOrDefault return the null default, so construction
        // throws RuntimeException; endedAt is checked only after startedAt passes.
        this.startedAt = MegaUtils.getStringValueOrDefault(data, "startedAt", null) ?: throw RuntimeException("startedAt 参数必传！")
        this.endedAt = MegaUtils.getStringValueOrDefault(data, "endedAt", null) ?: throw RuntimeException("endedAt 参数必传！")
    }
    

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MallStepCounterStepCountQueryParam {
            return MallStepCounterStepCountQueryParam(params)
        }
        
        @JvmStatic
        fun createInstanceOrNull(
            startedAt: String,
            endedAt: String
        ): MallStepCounterStepCountQueryParam? {
            // Despite its name this never returns null, and the strings are stored as given, with
            // no format or emptiness check.
            return MallStepCounterStepCountQueryParam().apply {
                this.startedAt = startedAt
                this.endedAt = endedAt
            }
        }
    }

}
