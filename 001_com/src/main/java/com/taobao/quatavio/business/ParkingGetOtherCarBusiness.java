/*
 * Queries charge info for a user's history cars at a mall; ParkingGetOtherBusinessListener turns
 * the reply into Handler messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ParkingGetOtherCarBusiness extends MTopBusiness {

	public ParkingGetOtherCarBusiness(Handler handler,Context context){
		super(true, false, new ParkingGetOtherBusinessListener(handler,context));
	}
	
	/**
	 * Both ids are copied into the request as given, with no range check.
	 */
	public void query(long mall_id,long user_id){
		MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest request = new MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest();
		request.mall_id = mall_id;
		request.user_id = user_id;

		startRequest(request, MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse.class);
	}
	
	
	
}
