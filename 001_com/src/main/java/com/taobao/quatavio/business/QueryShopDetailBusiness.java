/*
 * Starts the place page lookup for a shop, building the request from a ShopDetailParam and sending
 * it with the response class the listener expects.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ShopDetailParam;

public class QueryShopDetailBusiness extends MTopBusiness {
	
	
	public QueryShopDetailBusiness(Handler handler,Context ct){
			super(new QueryShopDetailBusinessListener(handler,ct));
	}
	
	public void query(ShopDetailParam param){
		
		MtopTaobaoTaojieGetPoiPageInfoRequest request = new MtopTaobaoTaojieGetPoiPageInfoRequest();
		// mallId is sent only when positive; the shop is named by shopId when positive, otherwise
		// by gdPoiId, so a param with shopId 0 and a gdPoiId set sends only gdPoiId.
		if(param.mallId>0)
			request.mallId= param.mallId;
		if(param.shopId>0)
			request.shopId = param.shopId;
		else
			request.gdPoiId = param.gdPoiId;
		request.feedSize = param.feedSize;
		request.userId = param.userId;
	    startRequest(request,MtopTaobaoTaojieGetPoiPageInfoResponse.class);
	}

}
