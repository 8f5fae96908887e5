/*
 * Builds params for renderFinish, with both flags true unless the map says otherwise.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

public class ContainerMonitorContainerParams private constructor(): Serializable {

    @JvmField
    public var succuss: Boolean = true

    @JvmField
    public var needNativeDetectiveEmpty: Boolean = true

    public constructor(data: Map<String, Any?>?) : this() {

        // The trailing ?: true covers a null return from MegaUtils, so each flag ends up true
        // unless a false value is read from the map.
        this.succuss = MegaUtils.getBooleanValueOrDefault(data, "succuss", true) ?: true
        this.needNativeDetectiveEmpty = MegaUtils.getBooleanValueOrDefault(data, "needNativeDetectiveEmpty", true) ?: true
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): ContainerMonitorContainerParams? {
            return ContainerMonitorContainerParams()
        }

        @JvmStatic
        public fun deserialize(params: Map<String, Any?>): ContainerMonitorContainerParams {
            return ContainerMonitorContainerParams(params)
        }
    }
}
