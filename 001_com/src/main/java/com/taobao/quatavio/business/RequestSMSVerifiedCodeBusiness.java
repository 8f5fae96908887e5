/*
 * Asks for an SMS verification code for a numeric user id and a phone number. The outcome reaches
 * the given Handler through RequestSMSVerifiedCodeBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class RequestSMSVerifiedCodeBusiness extends MTopBusiness {
    public RequestSMSVerifiedCodeBusiness(Handler handler, Context context) {
        super(false, true, new RequestSMSVerifiedCodeBusinessListener(handler, context));
    }
    public void query(long userId, String phone) {
        MtopTaobaoTaojieRequestSMSVerifiedCodeRequest request = new MtopTaobaoTaojieRequestSMSVerifiedCodeRequest();
        request.userId = userId;
        request.phone = phone;
        // The typed response class lets the listener find its data object in onSuccess.
        startRequest(request, MtopTaobaoTaojieRequestSMSVerifiedCodeResponse.class);
    }
}
