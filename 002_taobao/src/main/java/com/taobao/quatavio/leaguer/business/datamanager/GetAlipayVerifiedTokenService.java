/*
 * Requests a verified token for a card. getToken packs the card number and a umid into a
 * GetAlipayVerifiedTokenRequest and hands it, the callback and
 * GetAlipayVerifiedTokenResponse.class to QueryUtils.doQuery. The reply's model carries a tokenId
 * and a bizId.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class GetAlipayVerifiedTokenService {


    /**
     * The parameter named card becomes the request's cardNo field; both strings are passed on
     * without checks, so null values go through unchanged.
     */
    public static void getToken(String card, String umid, CallBack callBack) {
        GetAlipayVerifiedTokenRequest request = new GetAlipayVerifiedTokenRequest(card, umid);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_card_getAlipayVerifiedToken, request, callBack, GetAlipayVerifiedTokenResponse.class);
    }


    public static class GetAlipayVerifiedTokenRequest extends RequestParameter {
        public String cardNo;
        public String umid;

        public GetAlipayVerifiedTokenRequest(String cardNo, String umid) {
            this.cardNo = cardNo;
            this.umid = umid;
        }
    }

    public static class GetAlipayVerifiedTokenResponse implements Serializable {
        public GetAlipayVerifiedTokenResponseData model;
    }

    public static class GetAlipayVerifiedTokenResponseData implements Serializable {
        public String tokenId;
        public String bizId;
    }
}
