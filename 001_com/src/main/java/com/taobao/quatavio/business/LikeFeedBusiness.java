/*
 * Sends a like request for a feed, carrying the acting user id, the feed id, a flag and the feed
 * owner's user id, all as longs; results reach the Handler through LikeFeedBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class LikeFeedBusiness extends MTopBusiness {

	public LikeFeedBusiness(Handler msgHandler, Context context) {
		super(false, true, new LikeFeedBusinessListener(msgHandler,context));
	}

	public void doLikeFeed(long user_id,long feed_id,long flag,long feed_owner_userId) {
		MtopTaobaoTaojieLikefeedRequest request = new MtopTaobaoTaojieLikefeedRequest();
		request.user_id=user_id;
		request.feed_id=feed_id;
		request.flag=flag;
		request.feed_owner_userId=feed_owner_userId;
		startRequest(request, MtopTaobaoTaojieLikefeedResponse.class);
	}
	
	
}
