/*
 * Starts a parking discount-rule query for one mall id and rule type. The outcome is delivered to
 * the caller's Handler through a GetDiscountRuleByTypeBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetDiscountRuleByTypeBusiness extends MTopBusiness {

	public GetDiscountRuleByTypeBusiness(Handler mHandler, Context context) {
		super(false, true, new GetDiscountRuleByTypeBusinessListener(mHandler, context));
	}
	
	public void query(long mall_id, String type){
    	MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest request = new MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest();
    	request.mall_id = mall_id;
    	request.type = type;
        startRequest(request, MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse.class);
    }
	
}
