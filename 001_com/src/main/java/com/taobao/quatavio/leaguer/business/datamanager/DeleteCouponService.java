/*
 * Sends one request that deletes a coupon identified by its code. It wraps the code in the
 * request's authCode field and hands the call, with the caller's callback, to QueryUtils.doQuery.
 * The response type has no fields, so success reports nothing beyond its arrival.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class DeleteCouponService {

    public static void deleteCoupon(String code, CallBack callBack) {
        Request request = new Request(code);

        QueryUtils.doQuery(Api.mtop_taobao_xlife_deletecouponList4app, request, callBack, Response.class);
    }

    public static class Request extends RequestParameter {
        public String authCode;

        public Request(String authCode) {
            this.authCode = authCode;
        }
    }

    public static class Response implements Serializable {

    }
}
