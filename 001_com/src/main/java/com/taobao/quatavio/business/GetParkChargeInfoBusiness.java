/*
 * Sends a parking-charge query built from a ParkChargeParam. GetParkChargeInfoBusinessListener
 * posts the reply to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;

public class GetParkChargeInfoBusiness extends MTopBusiness{
	public GetParkChargeInfoBusiness(Handler handler, Context context) {
        super(true,false,new GetParkChargeInfoBusinessListener(handler,context));
    }
	
	/**
	 * Copies seven fields from param into the request one by one. param must be non-null, because
	 * its fields are read without a check.
	 */
	public void query(ParkChargeParam param)
	{
		MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest request=new MtopTaobaoTaojieParkingGetUserParkChargeInfoRequest();
		request.mall_id=param.mallId;
		request.user_id=param.userId;
		request.phone_number=param.phoneNumber;
		request.member_card_id=param.memberCardId;
		request.shopping_code=param.shoppingCode;
		request.car_no=param.carNo;
		request.parking_card_id=param.parkingCardId;
		startRequest(request,MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse.class);
    }
}
