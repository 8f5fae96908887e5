/*
 * Sends a touch-rules MTOP query through a companion function, so no instance is needed, and
 * passes the reply to the caller's callback.
 */
package com.quanoto.android.startup.promotionpopup.request

import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP

class TouchRulesRequest {

    companion object {
        fun sendRequest(callback: IMegaMTOPRequestDataEvents) {
            val params = MTOPRequestParams.createInstanceOrNull(
                "mtop.mj.mosumt.intelligence.innertouch.queryTouchRules",
                "1.0"
            )
            // No data map is attached, so the request carries only the API name and version.
            val megaMTOP = MegaMTOP.createInstance()
            megaMTOP.requestData(params!!, callback)
        }
    }

}
