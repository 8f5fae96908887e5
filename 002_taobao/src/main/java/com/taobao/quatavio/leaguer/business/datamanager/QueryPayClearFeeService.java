/*
 * Asks for the status of a pay-clear-fee trade. query builds a request from the trade number and a
 * query count and sends it to the queryPayClearFeeResult API. It fixes QueryPayClearFeeResponse as
 * the response type, so the callback gets model.tradeStatus.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class QueryPayClearFeeService {

    public static class QueryPayClearFeeResponseData implements Serializable {

        public String tradeStatus;
    }

    public static class QueryPayClearFeeResponse implements Serializable {

        public QueryPayClearFeeResponseData model;
    }

    public static class QueryPayClearFeeRequest extends RequestParameter {
        public String tradeNo;
        public int queryCount;

        public QueryPayClearFeeRequest(String tradeNo,int queryCount) {
            this.tradeNo = tradeNo;
            this.queryCount = queryCount;
        }
    }

    /**
     * queryCount is sent as given; the caller keeps count between calls, since nothing here
     * increments it.
     */
    public static void query(String tradeNo,int queryCount,CallBack callback) {
        QueryPayClearFeeRequest request = new QueryPayClearFeeRequest(tradeNo,queryCount);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_card_queryPayClearFeeResult, request, callback, QueryPayClearFeeResponse.class);
    }
}
