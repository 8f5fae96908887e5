/*
 * Reads every field of an Mtop send call once, in init; MtopAbility builds it inside its try, so
 * anything thrown while reading ends as error "500".
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Mtop.send, read from the call's map under the same keys. Missing strings are null,
 * missing flags false; timeout (ms) is 20000 when missing and secType -1 (no wua) when missing.
 */
public class MtopSendParam(abilityData: Map<String, Any>) {
    /**
     * Nothing here rejects a missing api or v; they just stay null.
     */
    val api: String?
    val v: String?
    val needLogin: Boolean?
    val needSession: Boolean?
    val data: Map<String, Any>?
    var timeout: Int
    val accountSite: String?
    val sessionOption: String?
    val isHttps: Boolean?
    val useCache: Boolean?
    val secType: Int?
    val method: String?
    val mpHost: String?
    val dataType: String?
    val extHeaders: Map<String, Any>?
    val extQuerys: Map<String, Any>?
    val userAgent: String?
    val ttid: String?
    val pageUrl: String?
    val userInfo: String?

    init {
        api = MegaUtils.getStringValue(abilityData, "api", null)
        v = MegaUtils.getStringValue(abilityData, "v", null)
        needLogin = MegaUtils.getBooleanValueOrDefault(abilityData, "needLogin", false)
        needSession = MegaUtils.getBooleanValueOrDefault(abilityData, "needSession", false)
        data = MegaUtils.getMapValue(abilityData, "data")
        // The elvis also turns a null answer of getIntValue into 20000; timeout is the only var,
        // so it can be changed after construction.
        timeout = MegaUtils.getIntValue(abilityData, "timeout", 20000) ?: 20000
        accountSite = MegaUtils.getStringValue(abilityData, "accountSite", null)
        sessionOption = MegaUtils.getStringValue(abilityData, "sessionOption", null)
        isHttps = MegaUtils.getBooleanValueOrDefault(abilityData, "isHttps", false)
        useCache = MegaUtils.getBooleanValueOrDefault(abilityData, "useCache", false)
        // Unlike timeout, secType has no elvis, so its type stays nullable.
        secType = MegaUtils.getIntValue(abilityData, "secType", -1)
        method = MegaUtils.getStringValue(abilityData, "method", null)
        mpHost = MegaUtils.getStringValue(abilityData, "mpHost", null)
        dataType = MegaUtils.getStringValue(abilityData, "dataType", null)
        extHeaders = MegaUtils.getMapValue(abilityData, "extHeaders")
        extQuerys = MegaUtils.getMapValue(abilityData, "extQuerys")
        userAgent = MegaUtils.getStringValue(abilityData, "userAgent", null)
        ttid = MegaUtils.getStringValue(abilityData, "ttid", null)
        pageUrl = MegaUtils.getStringValue(abilityData, "pageUrl", null)
        userInfo = MegaUtils.getStringValue(abilityData, "userInfo", null)
    }
}
