/*
 * Fetches a parking authorization URL for a mall and a type; ParkAuthUrlBusinessListener posts the
 * result to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ParkAuthUrlBusiness extends MTopBusiness {

	public ParkAuthUrlBusiness(Handler handler,Context context){
		super(false, true, new ParkAuthUrlBusinessListener(handler,context));
	}

	public void getAlipayServiceWindow(long mall_id,long type){
		MtopTaobaoTaojieParkAuthUrlRequest request = new MtopTaobaoTaojieParkAuthUrlRequest();
		request.mall_id = mall_id;
		request.type = type;
		startRequest(request, MtopTaobaoTaojieParkAuthUrlResponse.class);
	}
	
}
