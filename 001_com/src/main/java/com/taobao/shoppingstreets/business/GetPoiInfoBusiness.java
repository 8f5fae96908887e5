/*
 * Sends a request for one point of interest by id. The reply is delivered through a
 * GetPoiInfoBusinessListener bound to the caller's Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetPoiInfoRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetPoiInfoResponse;

public class GetPoiInfoBusiness extends MTopBusiness{
	public GetPoiInfoBusiness(Handler handler, Context context) {
		// Uses the single-argument parent constructor, unlike the charge-rule and queue requests.
		super(new GetPoiInfoBusinessListener(handler, context));
	}
	public void query(long poiId) {
		MtopTaobaoTaojieGetPoiInfoRequest request = new MtopTaobaoTaojieGetPoiInfoRequest();
		request.poiId = poiId;
		startRequest(request, MtopTaobaoTaojieGetPoiInfoResponse.class);
	}
}
