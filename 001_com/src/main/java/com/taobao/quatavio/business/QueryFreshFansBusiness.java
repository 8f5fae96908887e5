/*
 * Starts the who-liked-this-feed lookup, paged by page size and the last id seen: query copies
 * these onto a new request, and the listener from the constructor handles the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryFreshFansBusiness extends MTopBusiness {

	public QueryFreshFansBusiness(Handler handler,Context ct){
			super(new QueryFreshFansBusinessListener(handler,ct));
	}
	
	public void query(long feed_id, int nPageSize ,long last_id){
		
		MtopTaobaoTaojieQryWhoLikeThisFeedRequest request = new MtopTaobaoTaojieQryWhoLikeThisFeedRequest();
		request.feed_id = feed_id;
		request.page_size= nPageSize;
		request.last_id = last_id;
	    startRequest(request,MtopTaobaoTaojieQryWhoLikeThisFeedResponse.class);
	}
}
