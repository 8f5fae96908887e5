/*
 * Sends a logistics-confirm request for a logistics id under the retail confirm-logistics API. The
 * reply has the same shape as the logistics-detail reply, except that data is a boolean instead of
 * a trace.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

public class OrderConfirmLogisticService {

    public void doQuery(RequestParameter request, CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_xlife_retail_confirmlogistics, request, callBack, OrderConfirmLogisticData.class);
    }

    static public class OrderConfirmLogisticRequest extends RequestParameter {
        public long logisticsId;
        public OrderConfirmLogisticRequest(long logisticsId){
            this.logisticsId = logisticsId;
        }
    }
    static public class OrderConfirmLogisticData {
        public long total;
        public boolean data;
        public boolean failed;
        public String errCode;

    }
}
