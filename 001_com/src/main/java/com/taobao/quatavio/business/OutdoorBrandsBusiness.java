/*
 * Asks the mtop service for the outdoor stores of one mall for one user.
 * OutdoorBrandsBusinessListener turns the reply into a handler message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class OutdoorBrandsBusiness extends MTopBusiness{
	public OutdoorBrandsBusiness(Handler handler, Context mContext) {
		super(true,false,new OutdoorBrandsBusinessListener(handler, mContext));
	}
	
	public void getOutdoorBrands(long userId,long mallId){
		MtopTaobaoTaojieShowMallStoresOutdoorRequest request=new MtopTaobaoTaojieShowMallStoresOutdoorRequest();
		request.userId = userId;
		request.mallId = mallId;
		startRequest(request, MtopTaobaoTaojieShowMallStoresOutdoorResponse.class);
	}

}
