/*
 * Sends a parking page info request for one mall. The listener built in the constructor posts the
 * outcome to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 * 停车页面信息查询
 *
 */
public class QueryParkCarPageInfoBusiness  extends MTopBusiness {
	public QueryParkCarPageInfoBusiness(Handler handler,Context context) {
		super(false, true, new QueryParkCarPageInfoBusinessListener(handler, context));
	}

	public void query(long mall_id) {
		MtopTaobaoTaojieParkCarPageInfoRequest request = new MtopTaobaoTaojieParkCarPageInfoRequest();
		request.mall_id = mall_id;
		startRequest(request, MtopTaobaoTaojieParkCarPageInfoResponse.class);
	}
}
