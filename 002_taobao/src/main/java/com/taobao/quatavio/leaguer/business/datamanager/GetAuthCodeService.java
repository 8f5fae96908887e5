/*
 * Requests an SMS verification code for a user id and phone number through QueryUtils.doQuery,
 * with the shared MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData as the reply type.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

public class GetAuthCodeService  {


    /**
     * Unlike the other services here, this is an instance method, so callers need a
     * GetAuthCodeService object; that object holds no state.
     */
    public void getCode(long userId, String phone, CallBack callBack) {
        GetAuthCodeRequest request = new GetAuthCodeRequest(userId, phone);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_requestSMSVerifiedCode, request, callBack, MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData.class);
    }

    public static class GetAuthCodeRequest extends RequestParameter {
        public long userId = 0;
        public String phone;


        public GetAuthCodeRequest(long userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }
}
