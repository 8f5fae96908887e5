/*
 * Queries history data from a start date; unlike the other request classes here, it uses the base
 * constructor that takes only the listener, which posts replies to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryKaluliLogBusiness extends MTopBusiness{

	public QueryKaluliLogBusiness(Handler handler, Context context) {
		super(new QueryKaluliLogBusinessListener(handler,context));
	}

	public void query(long startDate){
		MtopTaobaoTaojieGetHistoricalData4CityRequest request = new MtopTaobaoTaojieGetHistoricalData4CityRequest();
		request.startDate = startDate;
		startRequest(request, MtopTaobaoTaojieGetHistoricalData4CityResponse.class);
	}
}
