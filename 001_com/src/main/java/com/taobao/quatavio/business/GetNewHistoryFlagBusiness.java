/*
 * Asks the server for the new-history flag of one user. The reply goes to
 * GetNewHistoryFlagBusinessListener on the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetNewHistoryFlagBusiness extends MTopBusiness{
	public GetNewHistoryFlagBusiness(Handler handler, Context context) {
        super(true,false,new GetNewHistoryFlagBusinessListener(handler,context));
    }
	
	/**
	 * Sends a new request on each call, with only user_id filled in and passed unchanged.
	 */
	public void query(long user_id)
	{
		MtopTaobaoTaojieParkingGetNewHistoryFlagRequest request=new MtopTaobaoTaojieParkingGetNewHistoryFlagRequest();
		request.user_id=user_id;
		startRequest(request,MtopTaobaoTaojieParkingGetNewHistoryFlagResponse.class);
    }
}
