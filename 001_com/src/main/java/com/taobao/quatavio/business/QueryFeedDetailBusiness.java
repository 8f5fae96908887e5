/*
 * Starts the feed detail call: the constructor builds a QueryFeedDetailBusinessListener around the
 * caller's Handler, and query maps the camel-case param fields onto the request's underscored
 * fields before sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.FeedDetailParam;

public class QueryFeedDetailBusiness extends MTopBusiness {
	
	
	public QueryFeedDetailBusiness(Handler handler,Context ct){
		super(new QueryFeedDetailBusinessListener(handler,ct));
	}
	
	public void query(FeedDetailParam param){
		
		MtopTaobaoTaojieGetFeedDetailRequest request = new MtopTaobaoTaojieGetFeedDetailRequest();
		request.user_id = param.userId;
		request.feed_id = param.feedId;
		request.feed_owner_user_id= param.feedOwnerUserId;
		
	    startRequest(request,MtopTaobaoTaojieGetFeedDetailResponse.class);
	}

}
