/*
 * Starts the fresh-thing detail call: the constructor wraps the caller's Handler in a
 * QueryFangleDetailBusinessListener, and query copies three ids from the parameter into a new
 * request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.FangleDetailParam;

public class QueryFangleDetailBusiness extends MTopBusiness {

	public QueryFangleDetailBusiness(Handler handler,Context ct){
			super(new QueryFangleDetailBusinessListener(handler,ct));
	}
	
	public void query(FangleDetailParam param){
		
		MtopTaoboaTaojieGetFreshThingDetailV3Request request = new MtopTaoboaTaojieGetFreshThingDetailV3Request();
		request.feedId = param.feedId;
		request.userId = param.userId;
		request.ownerId = param.ownerId;
	    // The response class passed here is the one the listener checks with instanceof before
	    // reading its data.
	    startRequest(request,MtopTaoboaTaojieGetFreshThingDetailV3Response.class);
	}
}
