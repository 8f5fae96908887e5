/*
 * Cancels one queue order by its id. The result goes through a CancelQueueBusinessListener bound
 * to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class CancelQueueBusiness extends MTopBusiness {

	public CancelQueueBusiness(Handler handler, Context context) {
		super(false, true, new CancelQueueBusinessListener(handler, context));
    }
	public void doCancelQueue(String orderId){
		MtopTaobaoTaojieQueueCancelQueueRequest request = new MtopTaobaoTaojieQueueCancelQueueRequest();
		request.queueOrderId = orderId;
		
		this.startRequest(request,MtopTaobaoTaojieQueueCancelQueueResponse.class);
	}
}
