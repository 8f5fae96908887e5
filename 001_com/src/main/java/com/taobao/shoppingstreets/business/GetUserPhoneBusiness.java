/*
 * Requests the phone number for one user id. GetUserPhoneBusinessListener passes the reply to the
 * caller's Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

public class GetUserPhoneBusiness extends MTopBusiness{
	public GetUserPhoneBusiness(Handler handler, Context context) {
		super(false, true, new GetUserPhoneBusinessListener(handler, context));
	}
	public void query(long userId) {
		MtopTaobaoTaojieGetUserPhoneRequest request = new MtopTaobaoTaojieGetUserPhoneRequest();
		request.userId = userId;
		// The reply is decoded as the user-phone response type.
		startRequest(request, MtopTaobaoTaojieGetUserPhoneResponse.class);
	}
}
