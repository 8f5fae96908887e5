/*
 * Sends a phone lookup for one user id through the MTOP wrapper, with no cache and login UI
 * allowed; GetUserPhoneBusinessListener reports the result as handler messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetUserPhoneBusiness extends MTopBusiness {

    public GetUserPhoneBusiness(Handler handler, Context context) {
        super(false,true,new GetUserPhoneBusinessListener(handler, context));
    }

    public void query(long userId) {
        MtopTaobaoTaojieGetUserPhoneRequest request = new MtopTaobaoTaojieGetUserPhoneRequest();
        request.userId=userId;
        startRequest(request, MtopTaobaoTaojieGetUserPhoneResponse.class);
    }

}
