/*
 * Asks the server for the new-parking flag of one mall. GetNewParkingFlagBusinessListener posts
 * the reply to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetNewParkingFlagBusiness extends MTopBusiness{
	public GetNewParkingFlagBusiness(Handler handler, Context context) {
        super(true,false,new GetNewParkingFlagBusinessListener(handler,context));
    }
	
	/**
	 * Sends one request per call with only mall_id set, copied as given.
	 */
	public void query(long mall_id)
	{
		MtopTaobaoTaojieParkingGetNewParkingFlagRequest request=new MtopTaobaoTaojieParkingGetNewParkingFlagRequest();
        request.mall_id=mall_id;
		startRequest(request,MtopTaobaoTaojieParkingGetNewParkingFlagResponse.class);
    }
}
