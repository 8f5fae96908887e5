/*
 * Starts an asynchronous MTOP request for the rights tied to a mall ID and a snapshot ID, adding
 * the device's coordinates, and lets GetRightsBusinessListener post the outcome to the given
 * Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.business.MTopBusiness;

public class GetRightsBusiness extends MTopBusiness {

	public GetRightsBusiness(Handler handler, Context context) {
		super(true, false, new GetRightsBusinessListener(handler, context));
	}

	public void getRights(long mallId, long id) {
		MtopTaobaoXlifeGetRightsRequest mMtopTaobaoXlifeGetRightsRequest = new MtopTaobaoXlifeGetRightsRequest();
		mMtopTaobaoXlifeGetRightsRequest.snapshotId = id;
		mMtopTaobaoXlifeGetRightsRequest.mallId = mallId;
		// Latitude and longitude are read from LocationUtils each time a request is built, not
		// when the business object is created.
		mMtopTaobaoXlifeGetRightsRequest.lat = LocationUtils.getLat();
		mMtopTaobaoXlifeGetRightsRequest.lng = LocationUtils.getLng();
		startRequest(mMtopTaobaoXlifeGetRightsRequest,
				MtopTaobaoXlifeGetRightsResponse.class);
	}
}
