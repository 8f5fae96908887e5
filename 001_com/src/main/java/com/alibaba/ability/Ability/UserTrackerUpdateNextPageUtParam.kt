/*
 * Reads the pageUtparam argument of an updateNextPageUtparam call from the call's data map once,
 * at construction.
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.MegaUtils

/**
 * 文件描述：updateNextPageUtparam接口参数
 *
 */
public class UserTrackerUpdateNextPageUtParam(abilityData: Map<String, Any>) {
    val pageUtparam: String?

    init {
        // A missing value becomes "".
        pageUtparam = MegaUtils.getStringValue(abilityData, "pageUtparam", "")
    }
}
