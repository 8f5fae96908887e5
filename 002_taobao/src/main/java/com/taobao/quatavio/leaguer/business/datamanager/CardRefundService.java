/*
 * Asks the server to refund a card. returnCard wraps the card number and reason in a
 * CardRefundRequest and passes it, the callback and CardRefundResponse.class to QueryUtils.doQuery
 * under the cardRefund Api key. The response beans hold the trade and card details returned under
 * model.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class CardRefundService {


    /**
     * Static and stateless; each call builds a new request, and nothing is checked here, so a null
     * cardNo or reason is passed on as it is.
     */
    public static void returnCard(String cardNo, String reason, CallBack callBack) {

        CardRefundRequest request = new CardRefundRequest(cardNo, reason);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_card_cardRefund, request, callBack, CardRefundResponse.class);
    }


    public static class CardRefundRequest extends RequestParameter {
        public String cardNo;
        public String reason;

        public CardRefundRequest(String cardNo, String reason) {
            this.cardNo = cardNo;
            this.reason = reason;
        }
    }

    public static class CardRefundResponse implements Serializable {
        public CardRefundResponseData model;
    }

    public static class CardRefundResponseData implements Serializable {
        public String tradeNo;
        /**
         * Held as a float, so a value such as 0.1 is stored only approximately.
         */
        public float balance;
        public String tradeStatus;
        public String paySign;
        public String alipayTradeNo;
        public long mallId;
        public String cardNo;
    }
}
