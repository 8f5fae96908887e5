/*
 * Asks whether a card instance can be used. The constructor binds an
 * InstanceCanUseBusinessListener, built from the caller's handler and context, to the MTopBusiness
 * base, and checkInstanceCanUse sends a request holding only the instance id.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeInstanceCanUseRequest;
import com.taobao.quatavio.business.MtopTaobaoXlifeInstanceCanUseResponse;

public class InstanceCanUseBusiness extends MTopBusiness {

	public InstanceCanUseBusiness(Handler handler,Context context){
        super(true, false, new InstanceCanUseBusinessListener(handler, context));
    }
	
	/**
	 * 检查卡是否能够使用
	 * @param instanceId
	 */
	public void checkInstanceCanUse(long instanceId){
		MtopTaobaoXlifeInstanceCanUseRequest request = new MtopTaobaoXlifeInstanceCanUseRequest();
		request.instanceId = instanceId;
		// The listener accepts only this response class in its instanceof check, so both must name
		// the same type.
		startRequest(request, MtopTaobaoXlifeInstanceCanUseResponse.class);
		
	}
}
