/*
 * Cancels a rights order by its trade number. Only that number is set on the request, and the
 * outcome goes through a CancelRightsOrderBusinessListener bound to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class CancelRightsOrderBusiness extends MTopBusiness {
	public CancelRightsOrderBusiness(Handler handler, Context context) {
		super(false, true, new CancelRightsOrderBusinessListener(handler, context));
    }
	
	public void doCancel(String tradeNo){
		MtopTaobaoXlifeCancelRightsOrderRequest mtopTaobaoXlifeCancelRightsOrderRequest = new MtopTaobaoXlifeCancelRightsOrderRequest();
		mtopTaobaoXlifeCancelRightsOrderRequest.tradeNo = tradeNo;
		this.startRequest(mtopTaobaoXlifeCancelRightsOrderRequest,MtopTaobaoXlifeCancelRightsOrderResponse.class);
	}
}
