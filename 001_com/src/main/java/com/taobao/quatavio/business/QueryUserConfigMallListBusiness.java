/*
 * Starts a user mall-configuration query by city and user id through MTopBusiness; the listener
 * built in the constructor reports the result to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryUserConfigMallListBusiness extends MTopBusiness {
	public QueryUserConfigMallListBusiness(Handler handler, Context context) {
		
		super(false,false, new QueryUserConfigMallListBusinessListener(handler,context));
	}

	public void query(String cityCodeOrName, long tbUserId, String posX, String posY) {
		MtopTaobaoTaojieQryUserConfigMallsRequest request = new MtopTaobaoTaojieQryUserConfigMallsRequest();
		request.cityCodeOrName = cityCodeOrName;
		request.tbUserId = tbUserId;
		// The position is sent only as a pair: if either posX or posY is null or empty, neither is
		// set.
		if (!TextUtils.isEmpty(posX)	&& !TextUtils.isEmpty(posY)) {
			request.posX = posX;
			request.posY = posY;
		}
		startRequest(request, MtopTaobaoTaojieQryUserConfigMallsResponse.class);
	}
}
