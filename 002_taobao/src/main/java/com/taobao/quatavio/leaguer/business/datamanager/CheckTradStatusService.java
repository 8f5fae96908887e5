/*
 * Sends a Request holding the card number to QueryUtils.doQuery under the
 * checktradestatusbeforecardrefund Api key, with Response.class as the reply type.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;

/**
 * 退卡前的交易状态校验
 */
public class CheckTradStatusService {

    /**
     * Builds a new request per call. Response keeps data as a plain Object, so any use of it needs
     * a cast or a type check.
     */
    public static void CheckTradStatus(String cardNo, CallBack callBack) {
        Request request = new Request(cardNo);
        QueryUtils.doQuery(Api.mtop_tabao_xlife_card_checktradestatusbeforecardrefund, request, callBack, Response.class);

    }

    public static class Request extends RequestParameter {
        public String cardNo;

        public Request(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class Response implements Serializable {
        public Object data;
    }
}
