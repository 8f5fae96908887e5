/*
 * Sends a wallet request that takes no parameters, passing the same flag pair as the rebate
 * request and a QueryMyWalletBusinessListener bound to the caller's handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.ComTaobaoXlifeShowMyWalletRequest;
import com.taobao.quatavio.business.mtop.ComTaobaoXlifeShowMyWalletResponse;

public class QueryMyWalletBusiness  extends MTopBusiness {
	public QueryMyWalletBusiness(Handler h,Context c) {
		super(false, true, new QueryMyWalletBusinessListener(h, c));
	}
	public void query(){
		ComTaobaoXlifeShowMyWalletRequest request = new ComTaobaoXlifeShowMyWalletRequest();
		startRequest(request, ComTaobaoXlifeShowMyWalletResponse.class);
	}
	
}
