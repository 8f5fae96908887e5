/*
 * Asks for the user's card in a given mall. The constructor binds a GetUserCardBusinessListener,
 * built from the caller's handler and context, to the MTopBusiness base, and getUserCard sends a
 * request carrying only the mall id.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeCardGetUserCardRequest;
import com.taobao.quatavio.business.MtopTaobaoXlifeCardGetUserCardResponse;

public class GetUserCardBusiness extends MTopBusiness {

	public GetUserCardBusiness(Handler handler,Context context){
        super(true, false, new GetUserCardBusinessListener(handler, context));
    }
	
	/**
	 * 查询用户在商场的卡
	 * @param mallId
	 */
	public void getUserCard(long mallId){
		MtopTaobaoXlifeCardGetUserCardRequest request = new MtopTaobaoXlifeCardGetUserCardRequest();
		request.mallId = mallId;
		// The response class must match the type the listener checks with instanceof.
		startRequest(request, MtopTaobaoXlifeCardGetUserCardResponse.class);
		
	}
}
