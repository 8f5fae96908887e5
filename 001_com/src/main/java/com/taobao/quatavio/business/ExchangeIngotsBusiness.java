/*
 * Sends the ingot exchange request: the constructor wraps the caller's Handler in a listener, and
 * query copies the mall, city and calorie amount from the parameter object into a request that the
 * base class sends.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ExchangeIngotsParam;

public class ExchangeIngotsBusiness extends MTopBusiness {

	public ExchangeIngotsBusiness(Handler handler, Context context) {
		super(false,true,new ExchangeIngotsBusinessListener(handler,context));
	}
	
	public void query(ExchangeIngotsParam params){
		MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsRequest request = new MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsRequest();
		request.mallID = params.mallID;
		request.cityNameOrCode = params.cityNameOrCode;
		request.calorieAmount = params.calorieAmount;
		// The response class given here is the type the listener checks with instanceof, so a
		// mismatch would make every reply count as failed.
		startRequest(request, MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsResponse.class);
	}
}
