/*
 * Sends a payment-complete-info request built from the mall, user and order ids passed to query,
 * with the reply routed through a ParkingPaymentCompleteBusinessListener bound to the caller's
 * handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPaymentCompleteBusiness extends MTopBusiness {
	public ParkingPaymentCompleteBusiness(Handler h,Context c){
		super(true, false, new ParkingPaymentCompleteBusinessListener(h,c));
	}
	public void query(long mall_id,long user_id,long order_id){
		MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest mtopRequest = new MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest();
		mtopRequest.mall_id = mall_id;
		mtopRequest.user_id = user_id;
		mtopRequest.order_id = order_id;
		startRequest(mtopRequest, MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse.class);
	}
}
