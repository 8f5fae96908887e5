/*
 * Fetches the configuration for a logged-in user and a city through MTOP;
 * GetUserConfigBusinessListener parses the result and notifies the Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

public class GetUserConfigBusiness extends MTopBusiness {

	public GetUserConfigBusiness(Handler handler, Context context) {
		super(false, false, new GetUserConfigBusinessListener(handler, context));
	}

	/**
	 * Both arguments are copied straight into the request without any check.
	 */
	public void getConfig(long login_user_id, String city_id) {
		MtopTaobaoTaojieMyconfigRequest mtopTaobaoTaojieMyconfigRequest =  new MtopTaobaoTaojieMyconfigRequest();
		mtopTaobaoTaojieMyconfigRequest.login_user_id = login_user_id;
		mtopTaobaoTaojieMyconfigRequest.city_id = city_id;
		startRequest(mtopTaobaoTaojieMyconfigRequest,MtopTaobaoTaojieMyconfigResponse.class);
	}
}
