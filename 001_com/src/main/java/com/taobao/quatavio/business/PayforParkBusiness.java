/*
 * Starts a pay-for-parking request whose fields are copied straight from the query arguments, one
 * mall id and five strings, and hands the reply to a PayforParkBusinessListener that posts to the
 * given handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class PayforParkBusiness extends  MTopBusiness {
	public PayforParkBusiness(Handler h,Context c){
		super(true, false, new PayforParkBusinessListener(h,c));
	}
	public void query(long mall_id,String phone_number,String member_card_id,String shopping_code,String car_no,String parking_card_id){
		MtopTaobaoTaojieParkingPayForParkingRequest mtopRequest = new MtopTaobaoTaojieParkingPayForParkingRequest();
		mtopRequest.mall_id = mall_id;
		mtopRequest.phone_number = phone_number;
		mtopRequest.member_card_id = member_card_id;
		mtopRequest.shopping_code = shopping_code;
		mtopRequest.car_no = car_no;
		mtopRequest.parking_card_id = parking_card_id;
		startRequest(mtopRequest, MtopTaobaoTaojieParkingPayForParkingResponse.class);
	}
}
