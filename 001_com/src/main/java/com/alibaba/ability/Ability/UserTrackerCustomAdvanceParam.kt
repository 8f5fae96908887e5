/*
 * Reads the arguments of a customAdvance call out of the call's data map once, in the constructor,
 * into read-only fields.
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.MegaUtils

/**
 * 文件描述：customAdvance接口参数
 *
 */
public class UserTrackerCustomAdvanceParam(abilityData: Map<String, Any>) {
    val pageName: String?
    val eventId: Int
    val arg1: String?
    val arg2: String?
    val arg3: String?
    val params: Map<String, String>?

    init {
        pageName = MegaUtils.getStringValue(abilityData, "pageName", "")
        // The int lookup is given no default of its own, so when it yields null the event id
        // becomes -1.
        eventId = MegaUtils.getIntValue(abilityData, "eventId", null) ?: -1
        arg1 = MegaUtils.getStringValue(abilityData, "arg1", "")
        arg2 = MegaUtils.getStringValue(abilityData, "arg2", "")
        arg3 = MegaUtils.getStringValue(abilityData, "arg3", "")
        params = MegaUtils.getMapValue(abilityData, "params") as? Map<String, String>
    }
}
