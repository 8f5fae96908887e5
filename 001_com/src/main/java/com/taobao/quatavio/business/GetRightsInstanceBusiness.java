/*
 * Requests one rights instance by id, along with the device position. The reply goes to
 * GetRightsInstanceBusinessListener on the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetInstanceResponse;
import com.taobao.quatavio.utils.gaode.LocationUtils;

public class GetRightsInstanceBusiness extends MTopBusiness{
	public GetRightsInstanceBusiness(Handler handler, Context context) {
        super(true,false,new GetRightsInstanceBusinessListener(handler,context));
    }
	
	/**
	 * lat and lng are read from LocationUtils on every call and sent next to instanceId.
	 */
	public void getRightsInstance(long instanceId){
		MtopTaobaoXlifeGetInstanceRequest request=new MtopTaobaoXlifeGetInstanceRequest();
		request.instanceId=instanceId;
		request.lat= LocationUtils.getLat();
		request.lng= LocationUtils.getLng();
        startRequest(request, MtopTaobaoXlifeGetInstanceResponse.class);
	}
}
