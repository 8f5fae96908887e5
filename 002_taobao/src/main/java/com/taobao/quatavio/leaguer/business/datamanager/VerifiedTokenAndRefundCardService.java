/*
 * Verifies a token and refunds a card in one call. verifyResult builds a request from bizId,
 * cardNo and tokenId and sends it to the VerifiedTokenAndRefundCard API. The response type has no
 * fields, so no reply data is mapped.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class VerifiedTokenAndRefundCardService {

    public static class VerifiedTokenAndRefundCardResponse implements Serializable {
    }

    public static class VerifiedTokenAndRefundCardRequest extends RequestParameter {
        public String bizId;
        public String tokenId;
        public String cardNo;

        /**
         * The constructor takes bizId first, while verifyResult takes cardNo first and reorders
         * them; swapping arguments in either place sends the wrong values.
         */
        public VerifiedTokenAndRefundCardRequest(String bizId, String cardNo, String tokenId) {
            this.bizId = bizId;
            this.cardNo = cardNo;
            this.tokenId = tokenId;
        }
    }

    public static void verifyResult(String cardNo, String bizId, String tokenId, CallBack callback) {
        VerifiedTokenAndRefundCardRequest request = new VerifiedTokenAndRefundCardRequest(bizId, cardNo, tokenId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_card_VerifiedTokenAndRefundCard, request, callback, VerifiedTokenAndRefundCardResponse.class);
    }
}
