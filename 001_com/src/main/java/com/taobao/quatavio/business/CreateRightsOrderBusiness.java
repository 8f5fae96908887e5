/*
 * Asks the server to create a rights order for a snapshot with a quantity, city and pay channel,
 * and its listener reports the outcome to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeCreateRightsOrderRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponse;

public class CreateRightsOrderBusiness extends MTopBusiness {
	
	public CreateRightsOrderBusiness(Handler handler, Context context) {
		super(false, true, new CreateRightsOrderBusinessListener(handler, context));
	}

    /**
     * All four values are copied unchanged into the request, and no checks on num or the strings
     * happen here.
     */
    public void query(long sanpShotID, long num, String cityName, String payChannel) {
    	MtopTaobaoXlifeCreateRightsOrderRequest request = new MtopTaobaoXlifeCreateRightsOrderRequest();
        request.snapshotId = sanpShotID;
        request.num = num;
        request.cityName = cityName;
        request.payChannel = payChannel;
        startRequest(request, MtopTaobaoXlifeCreateRightsOrderResponse.class);
    }
}
