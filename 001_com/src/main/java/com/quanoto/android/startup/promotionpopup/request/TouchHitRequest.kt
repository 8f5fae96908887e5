/*
 * Sends one MTOP query for a touch hit, carrying ruleId, pageName and mallId as string data, and
 * hands the reply to the caller's callback. Callers set the three properties before calling
 * sendRequest. Any property left unset is sent as an empty string.
 */
package com.quanoto.android.startup.promotionpopup.request

import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP

class TouchHitRequest {
    var ruleId: String = ""
    var pageName: String = ""
    var mallId:String = ""
    fun sendRequest(callback: IMegaMTOPRequestDataEvents) {
        val params = MTOPRequestParams.createInstanceOrNull(
            "mtop.mj.mosumt.intelligence.innertouch.queryTouchHit",
            "1.0"
        )
        val dataMap: MutableMap<String, String> = HashMap()
        dataMap.put("ruleId", ruleId)
        dataMap.put("pageName", pageName)
        dataMap.put("mallId", mallId)
        params?.data = dataMap
        val megaMTOP = MegaMTOP.createInstance()
        megaMTOP.requestData(params!!, callback)
    }
}
