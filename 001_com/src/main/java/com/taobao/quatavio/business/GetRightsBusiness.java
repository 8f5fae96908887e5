/*
 * Requests rights details for a mall and snapshot together with the device position.
 * GetRightsBusinessListener receives the reply on the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetRightsResponse;
import com.taobao.quatavio.utils.gaode.LocationUtils;

public class GetRightsBusiness extends MTopBusiness{
	public GetRightsBusiness(Handler handler, Context context) {
        super(true,false,new GetRightsBusinessListener(handler,context));
    }
	
	public void getRights(long mallId, long snapshotId){
		MtopTaobaoXlifeGetRightsRequest request=new MtopTaobaoXlifeGetRightsRequest();
		request.snapshotId=snapshotId;
	    request.mallId=mallId;
		// Latitude and longitude are read from LocationUtils on every call, so the request carries
		// whatever values it holds at that moment.
		request.lat= LocationUtils.getLat();
		request.lng= LocationUtils.getLng();
        startRequest(request, MtopTaobaoXlifeGetRightsResponse.class);
	}
}
