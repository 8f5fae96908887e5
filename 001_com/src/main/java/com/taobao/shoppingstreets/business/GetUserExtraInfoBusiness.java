/*
 * Requests a user's extra info by user ID through MTOP and keeps the last request it built, which
 * callers can read back through getRequest. Both constructors pass three true flags; the second
 * also hands a callback to GetUserExtraInfoBusinessListener.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserExtraInfoResponse;

public class GetUserExtraInfoBusiness extends MTopBusiness {

	/**
	 * Replaced on each getUserInfo call and null until the first one.
	 */
	private MtopTaobaoTaojieUserExtraInfoRequest request = null;

	public GetUserExtraInfoBusiness(Handler handler, Context context) {
		super(true, true, true, new GetUserExtraInfoBusinessListener(handler,context));
	}

	/** The callback also hears how the request ended. */
	public GetUserExtraInfoBusiness(Handler handler, Context context,
			GetUserExtraInfoBusinessListener.IGetUserInfoCallback callback) {
		super(true, true, true, new GetUserExtraInfoBusinessListener(handler, context, callback));
	}

	public void getUserInfo(long user_id) {
		// Delegates to the three-argument form with null for both strings.
		getUserInfo(user_id, null, null);
	}

	public void getUserInfo(long user_id, String pid, String arsac) {
		request = new  MtopTaobaoTaojieUserExtraInfoRequest();
		request.user_id = user_id;
		request.asac = "ASAC_PLACEHOLDER";
		startRequest(request,MtopTaobaoTaojieUserExtraInfoResponse.class);
	}

	/**
	 * Returns the request from the most recent call, or null if there has been none.
	 */
	public MtopTaobaoTaojieUserExtraInfoRequest getRequest() {
		return request;
	}
}
