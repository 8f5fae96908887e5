/*
 * Starts the user-config request for a login user id and a city id.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.shoppingstreets.business.GetUserConfigBusinessListener;

public class GetUserConfigBusiness extends MTopBusiness {

	public GetUserConfigBusiness(Handler msgHandler, Context context) {
		// The single-type import makes this the listener from com.taobao.shoppingstreets.business,
		// not the same-named class in this package.
		super(false, false, new GetUserConfigBusinessListener(msgHandler, context));
	}

	public void getConfig(long login_user_id,String city_id) {
		MtopTaobaoTaojieMyconfigRequest request = new MtopTaobaoTaojieMyconfigRequest();
		request.login_user_id=login_user_id;
		request.city_id=city_id;
		startRequest(request, MtopTaobaoTaojieMyconfigResponse.class);
	}
}
