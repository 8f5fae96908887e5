/*
 * Sends a parking track query for one mall and user. Its listener relays the reply to the Handler
 * given here.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryParkLocusBusiness extends MTopBusiness {
	public QueryParkLocusBusiness(Handler handler,Context context) {
		super(new QueryParkLocusBusinessListener(handler, context));
	}

	public void query(long mallId, long userId) {
		MtopTaobaoTaojieQueryParkLocusRequest request = new MtopTaobaoTaojieQueryParkLocusRequest();
		request.mallId = mallId;
		request.userId = userId;
		startRequest(request, MtopTaobaoTaojieQueryParkLocusResponse.class);
	}
}
