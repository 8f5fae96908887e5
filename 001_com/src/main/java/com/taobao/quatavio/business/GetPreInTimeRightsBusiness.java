/*
 * Requests the pre-in-time rights for one mall. GetPreInTimeRightsBusinessListener posts the reply
 * to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetPreInTimeRightsResponse;

public class GetPreInTimeRightsBusiness extends MTopBusiness{
	public GetPreInTimeRightsBusiness(Handler handler, Context context) {
        super(true,false,new GetPreInTimeRightsBusinessListener(handler,context));
    }
	
	/**
	 * Sends one request per call with only mallId set.
	 */
	public void getPreInTimeRights(long mallId){
		MtopTaobaoTaojieGetPreInTimeRightsRequest request=new MtopTaobaoTaojieGetPreInTimeRightsRequest();
		request.mallId=mallId;
		startRequest(request,MtopTaobaoTaojieGetPreInTimeRightsResponse.class);
    }
}
