/*
 * Sends a request looking up an order awaiting confirmation by trade number.
 * GetWait4ConfirmOrderBusinessListener reports the reply to the caller's Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

public class GetWait4ConfirmOrderBusiness extends MTopBusiness{
	public GetWait4ConfirmOrderBusiness(Handler handler, Context context){
		super(false, true, new GetWait4ConfirmOrderBusinessListener(handler, context));
	}
	
	public void query(String tradeNo) {
		MtopTaobaoXlifeGetWait4ConfirmOrderRequest request = new MtopTaobaoXlifeGetWait4ConfirmOrderRequest();
		// The trade number is copied onto the request as given, null included.
		request.tradeNo = tradeNo;
		startRequest(request, MtopTaobaoXlifeGetWait4ConfirmOrderResponse.class);
	}
}
