/*
 * Queries refund details for a trade number under the retail query-refund API. The reply type
 * carries a total, an errCode, a failed flag and a QueryRefundDataInfo in data.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.QueryRefundDataInfo;

public class OrderRefundDetailService {

    /**
     * An instance method that forwards any RequestParameter as given; QueryRefundDetailRequest is
     * the type defined here to hold the tradeNo.
     */
    public void doQuery(RequestParameter request, CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_xlife_retail_queryRefund, request, callBack, QueryRefundDetailData.class);
    }

    static public class QueryRefundDetailRequest extends RequestParameter {
        public String tradeNo;
        public QueryRefundDetailRequest(String tradeNo){
            this.tradeNo = tradeNo;
        }
    }
    static public class QueryRefundDetailData {
        public long total;
        public String errCode;
        public boolean failed;
        public QueryRefundDataInfo data;

    }
}
