/*
 * Queries the paid parking fee for one mall through mtop. PaidParkingFeeBusinessListener reports
 * the outcome to the handler as a bare message code.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class PaidParkingFeeBusiness extends MTopBusiness{
	
	public PaidParkingFeeBusiness( Handler handler, Context context) {
		super(false,true,new PaidParkingFeeBusinessListener( handler, context));
	}
	
	public void query(long mall_id){
		MtopTaobaoTaojiePaidParkingFeeRequest req =new MtopTaobaoTaojiePaidParkingFeeRequest();
		req.mall_id = mall_id;
		startRequest(req, MtopTaobaoTaojiePaidParkingFeeResponse.class);
	}

}
