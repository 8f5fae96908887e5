/*
 * Sends a user lookup for a tbNicks string. Its listener posts the result to the Handler passed
 * in.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryUserInfoByTbNicksBusiness extends MTopBusiness {

	public QueryUserInfoByTbNicksBusiness(Handler handler,Context context) {
		super(false, false, new QueryUserInfoByTbNicksBusinessListener(handler, context));
	}
	
	/**
	 * tbNicks goes into the request as-is, with no splitting or checking.
	 */
	public void query(String tbNicks){
		MtopTaobaoTaojieGetUserByTbNickRequest request = new MtopTaobaoTaojieGetUserByTbNickRequest();
		request.tbNicks = tbNicks;
		startRequest(request, MtopTaobaoTaojieGetUserByTbNickResponse.class);
	}

}
