/*
 * Loads the detail of one parking record for a user; ParkingPayDetailBusinessListener turns the
 * reply into Handler messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPayDetailBusiness extends MTopBusiness {

	public ParkingPayDetailBusiness(Handler handler,Context context){
		super(true, false, new ParkingPayDetailBusinessListener(handler,context));
	}
	
	/**
	 * id picks the record and user_id the owner; both go into the request unchanged.
	 */
	public void query(long user_id,long id){
		MtopTaobaoTaojieParkingGetParkingDetailRequest request = new MtopTaobaoTaojieParkingGetParkingDetailRequest();
		request.user_id = user_id;
		request.id = id;
		startRequest(request, MtopTaobaoTaojieParkingGetParkingDetailResponse.class);
	}
	
}
