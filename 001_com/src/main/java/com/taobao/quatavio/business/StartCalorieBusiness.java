/*
 * Sends the start call for a city name or code by copying it into the request; replies go to
 * StartCalorieBusinessListener, built around the caller's Handler and Context.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class StartCalorieBusiness extends MTopBusiness{

	public StartCalorieBusiness(Handler handler, Context context) {
		super(false,true,new StartCalorieBusinessListener(handler,context));
	}
	
	public void query(String cityNameOrCode){
		MtopTaobaoTaojieStartCalorie4CityRequest request = new MtopTaobaoTaojieStartCalorie4CityRequest();
		request.cityNameOrCode = cityNameOrCode;
		startRequest(request, MtopTaobaoTaojieStartCalorie4CityResponse.class);
	}
}
