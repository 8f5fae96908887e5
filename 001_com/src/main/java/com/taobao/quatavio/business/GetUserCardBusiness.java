/*
 * Fetches the user's card for a mall id and reports through GetUserCardBusinessListener; unlike
 * the other request classes here, it passes true then false as the two base-class flags.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetUserCardBusiness  extends MTopBusiness{

	public GetUserCardBusiness(Handler handler, Context context) {
		super(true,false,new GetUserCardBusinessListener(handler,context));
	}
	
	public void getUserCard(long mallId){
		MtopTaobaoXlifeCardGetUserCardRequest request = new MtopTaobaoXlifeCardGetUserCardRequest();
		request.mallId = mallId;
		startRequest(request, MtopTaobaoXlifeCardGetUserCardResponse.class);
	}
}
