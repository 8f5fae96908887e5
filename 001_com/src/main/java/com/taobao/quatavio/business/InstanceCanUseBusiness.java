/*
 * Starts the check of whether a given instance id can be used; InstanceCanUseBusinessListener
 * posts the outcome to the supplied Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class InstanceCanUseBusiness extends MTopBusiness {

	public InstanceCanUseBusiness(Handler msgHandler, Context context) {
		super(true, false, new InstanceCanUseBusinessListener(msgHandler, context));
	}

	public void checkInstanceCanUse(long instanceId) {
		MtopTaobaoXlifeInstanceCanUseRequest request = new MtopTaobaoXlifeInstanceCanUseRequest();
		request.instanceId = instanceId;
		startRequest(request, MtopTaobaoXlifeInstanceCanUseResponse.class);
	}
}
