/*
 * Sends a rights-selection recalculation for a trade to the recalRightsSelection Mtop API and
 * reads the reply's model into Recal2RightsModelInfo. doQuery is an instance method that accepts
 * any RequestParameter. RecalRightsRequest is the type declared here for it, carrying trade, user,
 * store, the options string and two fee amounts.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.Recal2RightsModelInfo;

public class RecalRightsService {

    public void doQuery(RequestParameter parameter, CallBack recalRightsCallBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_recalRightsSelection, parameter, recalRightsCallBack, RecalRightsData.class);
    }

    public static class RecalRightsRequest extends RequestParameter {

        public RecalRightsRequest(String tradeNo, long userId,
                                  long storeId, String options,
                                  long totalFee, long undiscountableFee) {
            this.tradeNo = tradeNo;
            this.userId = userId;
            this.storeId = storeId;
            this.options = options;
            this.totalFee = totalFee;
            this.undiscountableFee = undiscountableFee;
        }

        /**
         * These initial values are replaced by the constructor, the only one declared, so every
         * RecalRightsRequest holds the caller's values.
         */
        public String tradeNo = null;
        public long userId = 0;
        public long storeId = 0;
        public String options = null;

        public long totalFee;

        public long undiscountableFee;
    }

    public static class RecalRightsData {

        public Recal2RightsModelInfo model;
    }
}
