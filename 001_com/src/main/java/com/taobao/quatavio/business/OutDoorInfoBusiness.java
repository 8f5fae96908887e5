/*
 * Asks the mtop service for the outdoor info of one mall for one user. OutDoorInfoBusinessListener
 * turns the reply into a handler message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class OutDoorInfoBusiness extends MTopBusiness{
	public OutDoorInfoBusiness(Handler handler, Context mContext) {
		super(true,false,new OutDoorInfoBusinessListener(handler, mContext));
	}
	
	public void getOutDoorInfo(long mallId,long userId){
		MtopTaobaoTaojieGetOutdoorInfoRequest request=new MtopTaobaoTaojieGetOutdoorInfoRequest();
		request.mallId = mallId;
		request.userId = userId;
		startRequest(request, MtopTaobaoTaojieGetOutdoorInfoResponse.class);
	}
}
