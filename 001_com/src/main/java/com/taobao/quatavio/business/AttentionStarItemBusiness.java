/*
 * Sends a follow request from one user id to another with a flag, and its listener posts the
 * result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class AttentionStarItemBusiness extends MTopBusiness {
	
	public AttentionStarItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionStarItemBusinessListener(handler, context));
	}
	
	/**
	 * Both ids and the flag are copied into the request unchanged.
	 */
	public void attentionStar(long fromId, long toId, long flag) {
		MtopTaobaoTaojieFollowRequest request = new MtopTaobaoTaojieFollowRequest();
		request.from_user_id = fromId;
		request.to_user_id= toId;
		request.flag = flag;
        startRequest(request, MtopTaobaoTaojieFollowResponse.class);
	}
}
