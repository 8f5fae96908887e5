/*
 * Queries a user's IM status. quetyStatus puts the uid into a QueryImUserRequest and starts it,
 * and the reply is parsed as QueryImUserResponse for QueryImUserListener. The no-argument
 * constructor passes a null listener and the opposite pair of flags.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryImUserBusiness extends MTopBusiness {
	public void quetyStatus(String uid) {
		QueryImUserRequest request = new QueryImUserRequest();
		request.setUserId(uid);
		startRequest(request,QueryImUserResponse.class);
	}

	public QueryImUserBusiness(Handler handler, Context context) {
		super(false, true, new QueryImUserListener(handler, context));
	}

	public QueryImUserBusiness() {
		super(true,false,null);
	}
}
