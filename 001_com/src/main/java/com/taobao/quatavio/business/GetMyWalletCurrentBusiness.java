/*
 * Starts the request for the current wallet state. The reply goes to a
 * GetMyWalletCurrentBusinessListener built on the caller's Handler, which posts the result back as
 * a message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponse;

public class GetMyWalletCurrentBusiness extends MTopBusiness{
	public GetMyWalletCurrentBusiness(Handler handler, Context context) {
        super(true,false,new GetMyWalletCurrentBusinessListener(handler,context));
    }
	
	/**
	 * The request has no fields to fill in, and each call sends a new one whose reply is parsed as
	 * MtopTaobaoXlifeGetMyWalletCurrentResponse.
	 */
	public void getMyWalletCurrent(){
		MtopTaobaoXlifeGetMyWalletCurrentRequest request=new MtopTaobaoXlifeGetMyWalletCurrentRequest();
		startRequest(request,MtopTaobaoXlifeGetMyWalletCurrentResponse.class);
    }
}
