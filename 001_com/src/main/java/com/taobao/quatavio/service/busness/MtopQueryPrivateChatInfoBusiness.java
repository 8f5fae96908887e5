/*
 * Starts the private chat info query toward a target user. The current user is identified by an
 * encrypted form of their Taobao user id. Replies go to a Handler through
 * MtopQueryPrivateChatInfoBusinessListener, and the reply is parsed as
 * MtopQueryPrivateChatInfoResponse.
 */
package com.taobao.quatavio.service.busness;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.util.DESEncrypt;

public class MtopQueryPrivateChatInfoBusiness extends MTopBusiness {

    public MtopQueryPrivateChatInfoBusiness(Handler handler, Context context) {
        super(false, true, new MtopQueryPrivateChatInfoBusinessListener(
                handler, context));
    }

    /**
     * Same as the two-argument constructor, except the caller chooses isSaveCookie instead of it
     * being fixed at false.
     */
    public MtopQueryPrivateChatInfoBusiness(boolean isSaveCookie, Handler handler, Context context) {
        super(isSaveCookie, true, new MtopQueryPrivateChatInfoBusinessListener(
                handler, context));
    }


    public void queryChatInfo(long toUserId) {
        MtopQueryPrivateChatInfoRequest request = new MtopQueryPrivateChatInfoRequest();
        request.setToUserId(toUserId);
        // The current user's id is turned into a decimal string and encrypted with DESEncrypt's
        // DEFAULT_SECRET_KEY, and the result is sent as the guider string.
        request.setEncryptedGuiderStr(DESEncrypt.encrypt(String.valueOf(PersonalModel.getInstance().getTbUserId()), DESEncrypt.DEFAULT_SECRET_KEY));
        startRequest(request, MtopQueryPrivateChatInfoResponse.class);
    }
}
