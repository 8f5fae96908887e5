/*
 * Starts the parking-state query for a mall id and a user id, with replies posted to the Handler
 * by GetUserParkingStateBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetUserParkingStateBusiness extends MTopBusiness {

	public GetUserParkingStateBusiness(Handler msgHandler, Context context) {
		super(true, false, new GetUserParkingStateBusinessListener(msgHandler, context));
	}

	public void query( long mall_id, long user_id ) {
		MtopTaobaoTaojieParkingGetUserParkingStateRequest request = new MtopTaobaoTaojieParkingGetUserParkingStateRequest();
		request.mall_id = mall_id;
		request.user_id = user_id;
		startRequest(request, MtopTaobaoTaojieParkingGetUserParkingStateResponse.class);
	}
}
