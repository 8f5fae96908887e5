/*
 * Checks whether history exists. The isManaul flag passed to the constructor goes to the listener,
 * which copies it onto the result so the receiver can see which flag the request was built with.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryHasKaluliHistoryBusiness extends MTopBusiness{

	private boolean isManaul = false;//手动操作
	public QueryHasKaluliHistoryBusiness(Handler handler, Context context,boolean isManaul) {
		super(false,true,new QueryHasKaluliHistoryBusinessListener(handler,context,isManaul));
	}
	
	public void query(){
		MtopTaobaoTaojieHasHistory4CityRequest request = new MtopTaobaoTaojieHasHistory4CityRequest();
		startRequest(request, MtopTaobaoTaojieHasHistory4CityResponse.class);
	}

}
