/*
 * Builds a rights receive request from mall id, snapshot id, count and auth code, then starts it.
 * The listener returns the received model to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeReceiveRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeReceiveResponse;

public class RightsReceiveBusiness extends MTopBusiness {
	
	public RightsReceiveBusiness(Handler handler,Context context) {
		super(true, false, new RightsReceiveBusinessListener(handler, context));
	}
	
	/**
	 * The arguments are copied unchecked, so num and authCode go out exactly as given.
	 */
	public void reveive(long mallId,long  snapshotId,int  num,String authCode){
		MtopTaobaoXlifeReceiveRequest request = new MtopTaobaoXlifeReceiveRequest();
		request.snapshotId = snapshotId;
		request.num = num;
		request.mallId = mallId;
		request.authCode = authCode;
		startRequest(request,MtopTaobaoXlifeReceiveResponse.class);
	}

}
