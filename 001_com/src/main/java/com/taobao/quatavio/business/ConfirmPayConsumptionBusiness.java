/*
 * Sends a confirm-pay-for-consumption request for one instance id, and its listener posts the
 * outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ConfirmPayConsumptionBusiness extends MTopBusiness {
	
	public ConfirmPayConsumptionBusiness(Handler handler, Context context) {
		super(false, true, new ConfirmPayConsumptionBusinessListener(handler, context));
	}

    /**
     * The instance id is the only request field set here.
     */
    public void query(long instanceID) {
    	MtopTaobaoXlifeConfirmPayForConsumptionRequest request = new MtopTaobaoXlifeConfirmPayForConsumptionRequest();
        request.instanceId = instanceID;
        startRequest(request, MtopTaobaoXlifeConfirmPayForConsumptionResponse.class);
    }
}
