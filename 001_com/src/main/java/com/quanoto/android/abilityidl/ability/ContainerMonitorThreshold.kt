package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The share of the viewport (width and height, in percent) that a page must fill.
 */
class ContainerMonitorThreshold(data: Map<String, Any?>?) : Serializable {
    @JvmField var widthRatio: Int? = MegaUtils.getIntValueOrDefault(data, "widthRatio", null)
    @JvmField var heightRatio: Int? = MegaUtils.getIntValueOrDefault(data, "heightRatio", null)
}
