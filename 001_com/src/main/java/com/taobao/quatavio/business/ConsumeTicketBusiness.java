/*
 * Sends a consume-ticket request for one ticket instance, and its listener posts the outcome to
 * the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConsumeTicketRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeConsumeTicketResponse;

public class ConsumeTicketBusiness extends MTopBusiness {
	
	public ConsumeTicketBusiness(Handler handler, Context context) {
		// Passes true, false to the base constructor, the reverse of the false, true the sibling
		// request classes pass.
		super(true, false, new ConsumeTicketBusinessListener(handler, context));
	}

    public void consume(long instanceId) {
    	MtopTaobaoXlifeConsumeTicketRequest request = new MtopTaobaoXlifeConsumeTicketRequest();
        request.instanceId = instanceId;
        startRequest(request, MtopTaobaoXlifeConsumeTicketResponse.class);
    }
}
