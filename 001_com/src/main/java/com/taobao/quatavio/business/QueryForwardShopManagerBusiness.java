/*
 * Starts the store-and-manager lookup for a mall: query puts the mall id and query type on a new
 * request, and the paired listener reports the result to the Handler given at construction.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryForwardShopManagerBusiness extends MTopBusiness {

	public QueryForwardShopManagerBusiness(Handler handler,Context ct){
			super(new QueryForwardShopManagerBusinessListener(handler,ct));
	}
	
	public void query(long mall_id, int qryType){
		
		MtopTaobaoTaojieQryAtStoreAndManagerRequest request = new MtopTaobaoTaojieQryAtStoreAndManagerRequest();

		request.mall_id = mall_id;
		request.qry_type = qryType;
	    startRequest(request,MtopTaobaoTaojieQryAtStoreAndManagerResponse.class);
	}
}
