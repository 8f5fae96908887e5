/*
 * Asks the server to check parking for a car in a mall by car number and parking card id, and its
 * listener reports the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class CheckParkingBusiness extends MTopBusiness {
	
	public CheckParkingBusiness(Handler handler, Context context) {
		super(false, true, new CheckParkingBusinessListener(handler, context));
	}

    /**
     * The arguments map to mall_id, car_no and parking_card_id as given.
     */
    public void query(long mallID, String carNO, String cardID) {
        MtopTaobaoTaojieParkingCheckParkingRequest request = new MtopTaobaoTaojieParkingCheckParkingRequest();
        request.mall_id = mallID;
        request.car_no = carNO;
        request.parking_card_id = cardID;
        startRequest(request, MtopTaobaoTaojieParkingCheckParkingResponse.class);
    }
}
