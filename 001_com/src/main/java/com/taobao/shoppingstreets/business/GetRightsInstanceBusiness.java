/*
 * Starts an asynchronous MTOP request for one rights instance by its instance ID, adding the
 * device's coordinates from LocationUtils. GetRightsInstanceBusinessListener posts the outcome to
 * the given Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.business.MTopBusiness;

public class GetRightsInstanceBusiness extends MTopBusiness {

	public GetRightsInstanceBusiness(Handler handler, Context context) {
		super(true, false, new GetRightsInstanceBusinessListener(handler,
				context));
	}

	/**
	 * The id becomes instanceId, and the position is read at call time, so repeated calls can send
	 * different coordinates.
	 */
	public void getRightsInstance(long id) {
		MtopTaobaoXlifeGetInstanceRequest mMtopTaobaoXlifeGetInstanceRequest = new MtopTaobaoXlifeGetInstanceRequest();
		mMtopTaobaoXlifeGetInstanceRequest.instanceId = id;
		mMtopTaobaoXlifeGetInstanceRequest.lat = LocationUtils.getLat();
		mMtopTaobaoXlifeGetInstanceRequest.lng = LocationUtils.getLng();
		startRequest(mMtopTaobaoXlifeGetInstanceRequest,
				MtopTaobaoXlifeGetInstanceResponse.class);
	}
}
