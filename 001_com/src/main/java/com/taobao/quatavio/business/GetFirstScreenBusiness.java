/*
 * Requests first-screen content and passes the stored record of already-shown first-screen ads, as
 * a string, in the request's black rid list. The result goes to a GetFirstScreenBusinessListener
 * bound to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.db.SharePreferenceHelper;

public class GetFirstScreenBusiness extends MTopBusiness {
    public GetFirstScreenBusiness(Handler mHandler, Context context) {
        super(true, false, new GetFirstScreenBusinessListener(mHandler, context));
    }

    public void getFirstScreen() {
        MtopTaobaoTaojieGetFirstScreenRequest mtopTaobaoTaojieGetFirstScreenRequest = new MtopTaobaoTaojieGetFirstScreenRequest();
        // The stored value is sent in whatever form its toString() produces.
        mtopTaobaoTaojieGetFirstScreenRequest.setBlackRidList(SharePreferenceHelper.getInstance().getAlreadyShowFirstScreenAd().toString());
        startRequest(mtopTaobaoTaojieGetFirstScreenRequest, MtopTaobaoTaojieGetFirstScreenResponse.class);
    }
}
