/*
 * Requests a payment signature for one trade number through MTOP; GetTradePaySignBusinessListener
 * posts the outcome to the given Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetTradePaySignRequest;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetTradePaySignResponse;

public class GetTradePaySignBusiness extends MTopBusiness {

	public GetTradePaySignBusiness(Handler handler, Context context) {
		super(false, true, new GetTradePaySignBusinessListener(handler, context));
	}

	/**
	 * tradeNo goes into the request as given, with no check for null or empty.
	 */
	public void query(String tradeNo) {
		MtopTaobaoXlifeGetTradePaySignRequest mMtopTaobaoXlifeGetTradePaySignRequest = new MtopTaobaoXlifeGetTradePaySignRequest();
		mMtopTaobaoXlifeGetTradePaySignRequest.tradeNo = tradeNo;
		startRequest(mMtopTaobaoXlifeGetTradePaySignRequest,
				MtopTaobaoXlifeGetTradePaySignResponse.class);
	}
}
