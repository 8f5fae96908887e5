/*
 * Starts the counter-info query for a group chat id. The reply is parsed as
 * MtopGroupQueryCounterInfoResponse and reaches a Handler through
 * MtopGroupQueryCounterInfoBusinessListener.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class MtopGroupQueryCounterInfoBusiness extends MTopBusiness {

    public MtopGroupQueryCounterInfoBusiness(Handler handler, Context context) {
        super(false, true, new MtopGroupQueryCounterInfoBusinessListener(
                handler, context));
    }

    /**
     * Same as the two-argument constructor, except the caller chooses the first flag
     * (isSaveCookie) instead of it being fixed at false.
     */
    public MtopGroupQueryCounterInfoBusiness(boolean isSaveCookie, Handler handler, Context context) {
        super(isSaveCookie, true, new MtopGroupQueryCounterInfoBusinessListener(
                handler, context));
    }


    public void queryChatInfo(String groupChatId) {
        MtopGroupQueryCounterInfoRequest request = new MtopGroupQueryCounterInfoRequest();
        request.setGroupChatId(groupChatId);
        startRequest(request, MtopGroupQueryCounterInfoResponse.class);
    }
}
