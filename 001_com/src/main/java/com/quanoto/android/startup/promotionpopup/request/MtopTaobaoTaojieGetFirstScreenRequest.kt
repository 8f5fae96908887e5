/*
 * Sends the home page launch MTOP request with blackRidList as its only data field.
 */
package com.quanoto.android.startup.promotionpopup.request

import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP

class MtopTaobaoTaojieGetFirstScreenRequest {

    var blackRidList: String = ""

    fun sendRequest(callback: IMegaMTOPRequestDataEvents) {
        val requestParams =  MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.app.homepage.launch","1.0")?.also {
            it.data = hashMapOf("blackRidList" to blackRidList);
        }
        val mtop = MegaMTOP.createInstance();
        // Unlike the other request classes here, requestParams!! throws NullPointerException when
        // createInstanceOrNull returns null, so no request is sent and the exception reaches the
        // caller.
        mtop.requestData(requestParams!!,callback);
    }
}
