/*
 * Requests life-circle info for a user as seen by the logged-in user, sending both IDs through
 * MTOP. The listener, imported from com.taobao.quatavio.business rather than this package, posts
 * the result to the given Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.GetUserLifeCircleInfoBusinessListener;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetLifeCycleInfoRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetLifeCycleInfoResponse;

public class GetUserLifeCircleInfoBusiness extends
      MTopBusiness {

	public GetUserLifeCircleInfoBusiness(Handler handler, Context context) {
		super(false, false, new GetUserLifeCircleInfoBusinessListener(handler,
				context));
	}

	/**
	 * The caller supplies the login user ID here, rather than having it read from PersonalModel as
	 * GetUserInfoBusiness does.
	 */
	public void getLifeCircleInfo(long loginUserId,long userId) {
		MtopTaobaoTaojieGetLifeCycleInfoRequest request = new MtopTaobaoTaojieGetLifeCycleInfoRequest();
		request.loginUserId = loginUserId;
		request.userId = userId;
		startRequest(request, MtopTaobaoTaojieGetLifeCycleInfoResponse.class);
	}
}
