/*
 * Builds a first-screen request whose black rid list is the text form of the stored list of
 * already-shown first-screen ads, then sends it.
 */
package com.quanoto.android.startup.promotionpopup.service;

import android.content.Context;
import android.os.Handler;

import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.startup.promotionpopup.request.MtopTaobaoTaojieGetFirstScreenRequest;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;

public class GetFirstScreenBusiness {

    public GetFirstScreenBusiness(Handler handler, Context context) {
    }

    public void getFirstScreen() {
        MtopTaobaoTaojieGetFirstScreenRequest request = new MtopTaobaoTaojieGetFirstScreenRequest();
        // Uses toString on the stored value, so the request gets whatever text that type's
        // toString produces.
        String blackRidList = PromotionPopupSPUtil.Companion.getAlreadyShowFirstScreenAd().toString();
        request.setBlackRidList(blackRidList);
        request.sendRequest(new IMegaMTOPRequestDataEvents() {

        });
    }
}
