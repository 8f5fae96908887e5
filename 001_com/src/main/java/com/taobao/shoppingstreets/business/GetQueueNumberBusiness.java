/*
 * Sends a request for a queue number at one merchant, for a phone number and a party size.
 * GetQueueNumberBusinessListener handles the reply on the caller's Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueGetQueueNumberRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueGetQueueNumberResponse;

public class GetQueueNumberBusiness extends MTopBusiness{
	public GetQueueNumberBusiness(Handler handler, Context context){
		super(false, true, new GetQueueNumberBusinessListener(handler, context));
	}
	
	public void query(String merchantId,String phone,int chairs) {
		MtopTaobaoTaojieQueueGetQueueNumberRequest request = new MtopTaobaoTaojieQueueGetQueueNumberRequest();
		// The chairs argument fills the request's persons field.
		request.persons = chairs;
		request.merchantId = merchantId;
		request.phone = phone;
		startRequest(request, MtopTaobaoTaojieQueueGetQueueNumberResponse.class);
	}
}
