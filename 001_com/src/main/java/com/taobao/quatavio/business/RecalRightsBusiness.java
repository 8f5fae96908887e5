/*
 * Copies a RecalRightParam into a rights-selection request field by field (user, store, trade
 * number, options, total and undiscountable fees) and starts it through MTopBusiness; the listener
 * built in the constructor posts the outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.RecalRightParam;

public class RecalRightsBusiness extends MTopBusiness {
    public RecalRightsBusiness(Handler handler, Context context) {
        super(false,true, new RecalRightsBusinessListener(handler, context));
    }

    public void query(RecalRightParam param) {
        MtopTaobaoXlifeRecalRightsSelectionRequest request = new MtopTaobaoXlifeRecalRightsSelectionRequest();
        request.userId = param.userId;
        request.storeId = param.storeId;
        request.tradeNo = param.tradeNo;
        request.options = param.options;
        request.totalFee = param.totalFee;
        request.undiscountableFee=param.undiscountableFee;
        startRequest(request, MtopTaobaoXlifeRecalRightsSelectionResponse.class);
    }
}
