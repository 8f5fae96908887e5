/*
 * Starts the life-circle info request for a logged-in user id and a target user id; the listener
 * reports the result to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetUserLifeCircleInfoBusiness extends MTopBusiness {

	public GetUserLifeCircleInfoBusiness(Handler msgHandler,Context context) {
		super(false, false, new GetUserLifeCircleInfoBusinessListener(msgHandler,context));
	}

	public void getLifeCircleInfo(long loginUserId, long userId) {
		 MtopTaobaoTaojieGetLifeCycleInfoRequest request = new MtopTaobaoTaojieGetLifeCycleInfoRequest();
		 request.loginUserId = loginUserId;
		 request.userId = userId;
		 startRequest(request, MtopTaobaoTaojieGetLifeCycleInfoResponse.class);
	}
}
