/*
 * Follows the same flow as QueryImUserBusiness but sends QueryImUserNoAddPoundsRequest. The reply
 * is still parsed as QueryImUserResponse and reported by QueryImUserListener, so both calls reach
 * the handler with the same message codes.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryImUserNoAddPoundsBusiness extends MTopBusiness {
	public void quetyStatus(String uid) {
		QueryImUserNoAddPoundsRequest request = new QueryImUserNoAddPoundsRequest();
		request.setUserId(uid);
		startRequest(request,QueryImUserResponse.class);
	}

	public QueryImUserNoAddPoundsBusiness(Handler handler, Context context) {
		super(false, true, new QueryImUserListener(handler, context));
	}

	public QueryImUserNoAddPoundsBusiness() {
		super(true,false,null);
	}
}
