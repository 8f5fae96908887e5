/*
 * Starts the group chat info query for a chat id. The reply is parsed as
 * MtopQueryGroupChatInfoResponse and sent to a Handler through
 * MtopQueryGroupChatInfoBusinessListener.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class MtopQueryGroupChatInfoBusiness extends MTopBusiness {

    public MtopQueryGroupChatInfoBusiness(Handler handler, Context context) {
        super(false, true, new MtopQueryGroupChatInfoBusinessListener(
                handler, context));
    }

    /**
     * Same as the two-argument constructor, except the caller chooses isSaveCookie instead of it
     * being fixed at false.
     */
    public MtopQueryGroupChatInfoBusiness(boolean isSaveCookie, Handler handler, Context context) {
        super(isSaveCookie, true, new MtopQueryGroupChatInfoBusinessListener(
                handler, context));
    }


    public void queryChatInfo(String groupChatId) {
        MtopQueryGroupChatInfoRequest request = new MtopQueryGroupChatInfoRequest();
        request.setGroupChatId(groupChatId);
        startRequest(request, MtopQueryGroupChatInfoResponse.class);
    }
}
