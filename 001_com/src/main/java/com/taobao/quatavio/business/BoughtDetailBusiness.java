/*
 * Queries the details of one bought order by its trade number. The outcome goes through a
 * BoughtDetailBusinessListener bound to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class BoughtDetailBusiness extends MTopBusiness {
	public BoughtDetailBusiness(Handler handler, Context context) {
		super(false, true, new BoughtDetailBusinessListener(handler, context));
    }
	
	public void query(String tradeNo){
		MtopTaobaoXlifeOnsiteBoughtDetailRequest boughtDetailRequest = new MtopTaobaoXlifeOnsiteBoughtDetailRequest();
		boughtDetailRequest.tradeNo = tradeNo;
		this.startRequest(boughtDetailRequest,MtopTaobaoXlifeOnsiteBoughtDetailResponse.class);
	}
}
