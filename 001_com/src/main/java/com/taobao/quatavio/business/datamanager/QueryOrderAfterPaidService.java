/*
 * Asks the queryorderafterpaid Mtop API whether a sub-order has been paid, and reads the reply's
 * model into QueryOrderAfterPaidInfo. doQuery is an instance method that accepts any
 * RequestParameter. QueryOrderAfterPaidRequest is the type declared here for it, carrying tradeNo
 * and queryCount.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;

public class QueryOrderAfterPaidService {

    /**
     * 根据子订单号查询子订单是否支付成功
     */
    public void doQuery(RequestParameter parameter, CallBack queryOrderAfterPaidCallBack) {

        QueryUtils.doQuery(Api.mtop_taobao_xlife_queryorderafterpaid, parameter, queryOrderAfterPaidCallBack, QueryOrderAfterPaidData.class);
    }

    public static class QueryOrderAfterPaidRequest extends RequestParameter {

        /**
         * queryCount is passed through unchanged; nothing here increments or limits it.
         */
        public QueryOrderAfterPaidRequest(String tradeNo, int queryCount) {
            this.tradeNo = tradeNo;
            this.queryCount = queryCount;
        }

        public String tradeNo;
        public int queryCount;
    }

    public static class QueryOrderAfterPaidData {

        public QueryOrderAfterPaidInfo model;
    }
}
