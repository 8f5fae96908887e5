/*
 * Holds the instance ID that instance-level worker calls need. Only the map constructor checks the
 * input; createInstanceOrNull builds one directly.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class BGWeexWorkerWorkerInstanceParam private constructor() : Serializable {
    /**
     * instance ID
     */
    @JvmField
    var instanceID: String = ""

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): BGWeexWorkerWorkerInstanceParam {
            return BGWeexWorkerWorkerInstanceParam(params)
        }

        @JvmStatic
        fun createInstanceOrNull(instanceID: String): BGWeexWorkerWorkerInstanceParam? {
            val param = BGWeexWorkerWorkerInstanceParam()
            param.instanceID = instanceID
            return param
        }
    }

    constructor(data: Map<String, *>) : this() {
        // When the lookup yields null, which the null default allows, the constructor throws, and
        // the wrapper turns that into paramsInvalid.
        MegaUtils.getStringValueOrDefault(
            data,
            "instanceID",
            null,
        )?.let { instanceID = it } ?: throw RuntimeException("instanceID 参数必传！")
    }
}
