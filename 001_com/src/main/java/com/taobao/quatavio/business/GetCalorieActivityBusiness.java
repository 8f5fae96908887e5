/*
 * Requests the calorie activity for a city id; replies go to GetCaloreActivityBusinessListener,
 * which posts them to the Handler given to the constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetCalorieActivityBusiness extends MTopBusiness{

	public GetCalorieActivityBusiness(Handler handler, Context context) {
		super(false,true,new GetCaloreActivityBusinessListener(handler,context));
	}
	
	public void query(long cityId){
		MtopTaobaoTaojieGetCalorieActivity4CityRequest request = new MtopTaobaoTaojieGetCalorieActivity4CityRequest();
		request.cityId = cityId;
		startRequest(request, MtopTaobaoTaojieGetCalorieActivity4CityResponse.class);
	}

}
