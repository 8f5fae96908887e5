/*
 * Requests a user's info by ID through MTOP, sending the current user's ID from PersonalModel with
 * it, and lets GetUserInfoBusinessListener post the result.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoResponse;

public class GetUserInfoBusiness extends MTopBusiness {

	public GetUserInfoBusiness(Handler handler, Context context) {
		super(false, false, new GetUserInfoBusinessListener(handler, context));
	}

	public void getUserInfo(long userId) {
		MtopTaobaoTaojieGetUserInfoRequest request = new MtopTaobaoTaojieGetUserInfoRequest();
		request.userId = userId;
		// loginUserId is read when each request is built, so a change of login between calls is
		// picked up.
		request.loginUserId = PersonalModel.getInstance().getCurrentUserId();
		startRequest(request, MtopTaobaoTaojieGetUserInfoResponse.class);
	}
}
