/*
 * Starts the config query. The constructor wraps the handler and context in a listener, and query
 * sends a fresh request naming the response class.
 */
package com.taobao.quatavio.poplayer.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;

public class QueryPoplayerConfigsBusiness extends MTopBusiness {
	
	public QueryPoplayerConfigsBusiness(Handler handler, Context context) {
		super(new QueryPoplayerConfigsBusinessListener(handler, context));
	}
	
	public void query() {
		MtopTaobaoTaojieQueryPoplayerConfigsRequest request = new MtopTaobaoTaojieQueryPoplayerConfigsRequest();
		startRequest(request, MtopTaobaoTaojieQueryPoplayerConfigsResponse.class);

	}
}
