/*
 * Sends a calorie-upload request whose JSON body is the given string. The ids passed to the
 * constructor go to the listener, which copies them onto a successful response's result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class UploadKaluliBusiness extends MTopBusiness{

	public UploadKaluliBusiness(Handler handler, Context context,int[] ids) {
		super(false, true, new UploadKaluliBusinessListener(handler, context,ids));
	}

	public void query(String data) {
		MtopTaobaoTaojieUploadCalorieData4CityRequest mtopRequest = new MtopTaobaoTaojieUploadCalorieData4CityRequest();
		mtopRequest.jsonInput = data;
		startRequest(mtopRequest, MtopTaobaoTaojieUploadCalorieData4CityResponse.class);
	}
}
