package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

/**
 * A limit on how often a resource is shown: at most frequency exposures per period, counted under
 * fatigueKey; a rule that is not enabled is ignored.
 */
class FatigueRule : Serializable {
    var fatigueKey: String = ""
    var enable: Boolean = false
    var periodType: FatiguePeriodType? = null
    var frequency: Int = 0
}
