/*
 * Starts a request that pre-calculates rebate items from a user id, a store id string and a paid
 * fee. The reply goes to a PreCallRebateItemsBusinessListener bound to the caller's handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifePreCalRebateItemsRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifePreCalRebateItemsResponse;

public class PreCallRebateItemsBusiness extends MTopBusiness {
	public PreCallRebateItemsBusiness(Handler h, Context c) {
		super(false, true, new PreCallRebateItemsBusinessListener(h,c));
	}
	
	public void query(long userId,String storeIdStr,long actPayFee){
		MtopTaobaoXlifePreCalRebateItemsRequest mtopRequest = new MtopTaobaoXlifePreCalRebateItemsRequest();
		mtopRequest.userId = userId;
		mtopRequest.storeIdStr = storeIdStr;
		mtopRequest.actPayFee = actPayFee;
		startRequest(mtopRequest, MtopTaobaoXlifePreCalRebateItemsResponse.class);
	}
}
