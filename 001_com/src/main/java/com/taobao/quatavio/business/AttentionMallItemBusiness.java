/*
 * Sends a user's mall like request with user id, mall id, mall name and flag, and its listener
 * reports the result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class AttentionMallItemBusiness extends MTopBusiness {
	
	public AttentionMallItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionMallItemBusinessListener(handler, context));
	}
	
	/**
	 * Every argument is copied into the request unchanged before the request is started.
	 */
	public void attentionMall(long userID, long mallID, String name, long flag) {
		MtopTaobaoTaojieUserLikeMallRequest request = new MtopTaobaoTaojieUserLikeMallRequest();
		request.userId = userID;
		request.mallId = mallID;
		request.mallName = name;
		request.flag = flag;
        startRequest(request, MtopTaobaoTaojieUserLikeMallResponse.class);
	}
}
