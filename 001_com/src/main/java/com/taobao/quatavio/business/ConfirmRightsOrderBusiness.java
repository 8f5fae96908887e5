/*
 * Asks the server to confirm a rights order for one snapshot id, and its listener posts the
 * outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConfirmRightsOrderRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConfirmRightsOrderResponse;

public class ConfirmRightsOrderBusiness extends MTopBusiness {
	
	public ConfirmRightsOrderBusiness(Handler handler, Context context) {
		super(false, true, new ConfirmRightsOrderBusinessListener(handler, context));
	}

    /**
     * Only the snapshot id is set on the request before it is started.
     */
    public void query(long sanpShotID) {
    	MtopTaobaoXlifeConfirmRightsOrderRequest request = new MtopTaobaoXlifeConfirmRightsOrderRequest();
        request.snapshotId = sanpShotID;
        startRequest(request, MtopTaobaoXlifeConfirmRightsOrderResponse.class);
    }
}
