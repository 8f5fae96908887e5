/*
 * Starts the keyword variant of the store-and-manager lookup: query sets the mall id, query type
 * and keyword on a new request and sends it, with results going to the listener built in the
 * constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryForwardShopManagerByKeyBusiness extends MTopBusiness {

	public QueryForwardShopManagerByKeyBusiness(Handler handler,Context ct){
			super(new QueryForwardShopManagerByKeyBusinessListener(handler,ct));
	}
	
	public void query(long mall_id, int qryType ,String keyword){
		
		MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest request = new MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest();

		request.mall_id = mall_id;
		request.qry_type = qryType;
		request.key_word = keyword;
	    startRequest(request,MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse.class);
	}
}
