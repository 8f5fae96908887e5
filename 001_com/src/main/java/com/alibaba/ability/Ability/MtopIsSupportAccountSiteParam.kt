package com.alibaba.ability.Ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Mtop.isSupportAccountSite: the account site to look up ("" when missing).
 */
public class MtopIsSupportAccountSiteParam(abilityData: Map<String, Any>) {
    val accountSite: String?

    init {
        accountSite = MegaUtils.getStringValue(abilityData, "accountSite", "")
    }
}
