/*
 * Starts the account check. query builds a request with no parameters and hands it to
 * startRequest, and QueryHasAlipayAccountBusinessListener turns the typed reply into a message for
 * the given handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryHasAlipayAccountBusiness extends MTopBusiness {

	public QueryHasAlipayAccountBusiness(Handler handler, Context context) {
		super(false, false,
				new QueryHasAlipayAccountBusinessListener(handler, context));
	}

	// 查询是否升级到支付宝账户体系的接口
	public void query() {
		MtopTaobaoTaojieHasAlipayAccountRequest request = new MtopTaobaoTaojieHasAlipayAccountRequest();
		startRequest(request, MtopTaobaoTaojieHasAlipayAccountResponse.class);
	}

}
