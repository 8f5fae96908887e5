/*
 * Requests one page of bought orders, filtered by order type and trade status. The result goes
 * through a BoughtListBusinessListener tied to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class BoughtListBusiness extends MTopBusiness {
	public BoughtListBusiness(Handler handler, Context context) {
		super(false, true, new BoughtListBusinessListener(handler, context));
    }
	
	/**
	 * Values are copied into the request unchanged and are not range checked here, so paging and
	 * filter values must already be valid.
	 */
	public void query(int pageNo, int pageSize, int orderType, int tradeStatus){
		MtopTaobaoXlifeOnsiteBoughtListRequest mtopTaobaoXlifeOnsiteBoughtListRequest = new MtopTaobaoXlifeOnsiteBoughtListRequest();
		mtopTaobaoXlifeOnsiteBoughtListRequest.pageNo = pageNo;
		mtopTaobaoXlifeOnsiteBoughtListRequest.orderType = orderType;
		mtopTaobaoXlifeOnsiteBoughtListRequest.pageSize = pageSize;
		mtopTaobaoXlifeOnsiteBoughtListRequest.tradeStatus = tradeStatus;
		this.startRequest(mtopTaobaoXlifeOnsiteBoughtListRequest,MtopTaobaoXlifeOnsiteBoughtListResponse.class);
	}
}
