/*
 * Reads the commit fields from the raw ability map with MegaUtils. Strings default to "", and
 * params is null unless the value is a map.
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.MegaUtils

/**
 * 文件描述：commit接口参数
 *
 */
public class UserTrackerCommitParam(abilityData: Map<String, Any>) {
    val type: String?
    val pageName: String?
    val comName: String?
    val params: Map<String, String>?

    init {
        type = MegaUtils.getStringValue(abilityData, "type", "")
        pageName = MegaUtils.getStringValue(abilityData, "pageName", "")
        comName = MegaUtils.getStringValue(abilityData, "comName", "")
        params = MegaUtils.getMapValue(abilityData, "params") as? Map<String, String>
    }
}
