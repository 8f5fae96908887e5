/*
 * Fetches the details of an order waiting for confirmation through the getWait4ConfirmRetailOrder
 * Mtop API. doQuery accepts any RequestParameter, and QueryOrderConfirmDetailRequest, holding only
 * tradeNo, is the type declared for it. The reply's model is read into OrderDetailInfo.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;

public class QueryOrderConfirmDetailService {

    /**
     * 查询待确认订单详情
     */
    public void doQuery(RequestParameter parameter, CallBack queryOrderAfterPaidCallBack) {
        // The callback parameter shares its name with the after-paid service, but it receives this
        // API's reply.
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getWait4ConfirmRetailOrder, parameter, queryOrderAfterPaidCallBack, QueryOrderConfirmDetailData.class);
    }

    public static class QueryOrderConfirmDetailRequest extends RequestParameter {

        public QueryOrderConfirmDetailRequest(String tradeNo) {
            this.tradeNo = tradeNo;

        }

        public String tradeNo;

    }

    public static class QueryOrderConfirmDetailData {

        public OrderDetailInfo model;
    }
}
