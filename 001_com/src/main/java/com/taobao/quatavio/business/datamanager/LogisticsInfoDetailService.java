/*
 * Queries a logistics trace by logistics id through an instance doQuery. The reply type carries a
 * total count, the trace in data, a failed flag and an errCode String.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;

public class LogisticsInfoDetailService {

    /**
     * Any RequestParameter is accepted; LogisticsInfoDetailRequest is the type defined here to
     * carry the logistics id.
     */
    public void doQuery(RequestParameter request, CallBack callBack){
        QueryUtils.doQuery(Api.mtop_taobao_xlife_query_logisticstrade, request, callBack, LogisticsInfoDetailData.class);
    }

    static public class LogisticsInfoDetailRequest extends RequestParameter {
        public long logisticsId;
        public LogisticsInfoDetailRequest(long logisticsId){
            this.logisticsId = logisticsId;
        }
    }
    static public class LogisticsInfoDetailData {
        public long total;
        public LogisticsTrace data;
        public boolean failed;
        public String errCode;

    }
}
