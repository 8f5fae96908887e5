/*
 * Cancels an on-site trade. A request holding the trade number is sent under the
 * cancel-on-site-trade API, and the reply type wraps a CancelOnsiteTrade model.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.CancelOnsiteTrade;

public class CancelOnsiteTradeService {
    /**
     * Takes any RequestParameter and does not check that a CancelOnsiteTradeRequest is passed; the
     * caller builds the request.
     */
    public void doQuery(RequestParameter request, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_cancel_onsitetrade, request, callBack, CancelOnsiteTradeData.class);
    }
    static public class CancelOnsiteTradeRequest extends RequestParameter {
        public String tradeNo;
        public CancelOnsiteTradeRequest(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }
    static public class CancelOnsiteTradeData {
        public CancelOnsiteTrade model;
    }
}
