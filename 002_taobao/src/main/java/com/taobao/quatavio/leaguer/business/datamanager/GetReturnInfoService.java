/*
 * Loads the refund details for a card. getInfo wraps the card number and passes it with
 * GetReturnInfoResponse.class to QueryUtils.doQuery under the getRefundInfo Api key. The reply's
 * model lists the clearing fees with their total, the balance, the card status, rule and
 * instruction URLs, and refund reason strings.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.leaguer.business.datatype.ClearFeeDetailModel;

import java.io.Serializable;
import java.util.List;

public class GetReturnInfoService {


    public static void getInfo(String cardNo, CallBack callBack) {
        GetReturnInfoRequest request = new GetReturnInfoRequest(cardNo);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_card_getRefundInfo, request, callBack, GetReturnInfoResponse.class);
    }


    public static class GetReturnInfoRequest extends RequestParameter {
        public String cardNo;

        public GetReturnInfoRequest(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class GetReturnInfoResponse implements Serializable {
        public GetReturnInfoResponseData model;
    }

    public static class GetReturnInfoResponseData implements Serializable {
        /**
         * The fee total and balance are floats and are stored only approximately; totalClearFee
         * arrives next to the itemised clearFeeDetail list rather than being summed here.
         */
        public float totalClearFee;
        public List<ClearFeeDetailModel> clearFeeDetail;
        public float balance;
        public String cardStatus;
        public String refundInstructionsUrl;
        public String ruleUrl;
        /**
         * Plain strings; any of them can be passed as the reason argument of
         * CardRefundService.returnCard.
         */
        public List<String> refundReason;
    }


}
