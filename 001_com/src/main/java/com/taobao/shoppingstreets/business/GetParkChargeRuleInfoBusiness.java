/*
 * Builds a charge-rule request for one user and mall and hands it to the inherited request
 * machinery. The GetParkChargeRuleInfoBusinessListener created in the constructor receives the
 * reply and reports it to the caller's Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetChargeRuleRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetChargeRuleResponse;

public class GetParkChargeRuleInfoBusiness extends MTopBusiness {
	
	public GetParkChargeRuleInfoBusiness(Handler handler, Context context) {
		super(true, false, new GetParkChargeRuleInfoBusinessListener(handler, context));
	}
	
	public void query(long user_id, long mall_id) {
		MtopTaobaoTaojieParkingGetChargeRuleRequest request = new MtopTaobaoTaojieParkingGetChargeRuleRequest();
		request.user_id = user_id;
		request.mall_id = mall_id;
		// The reply arrives through the listener, not as a return value.
		startRequest(request, MtopTaobaoTaojieParkingGetChargeRuleResponse.class);
	}
}
