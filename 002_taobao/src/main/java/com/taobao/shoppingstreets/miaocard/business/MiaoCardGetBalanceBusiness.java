/*
 * Looks up the balance of a card by its number. The constructor binds a
 * MiaoCardGetBalanceBusinessListener, built from the caller's handler and context, to the
 * MTopBusiness base, and query starts a request holding only the card number.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalance.MtopTaobaoXlifeCardinstanceGetBalanceRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalance.MtopTaobaoXlifeCardinstanceGetBalanceResponse;

/**
 * 获取余额
 */
public class MiaoCardGetBalanceBusiness extends MTopBusiness {

	public MiaoCardGetBalanceBusiness(Handler handler, Context context) {
		super(false, false, new MiaoCardGetBalanceBusinessListener(handler, context));
	}

	/**
	 * 通过卡号查询余额
	 * @param cardNo
	 */
	public void query(String cardNo) {
		// A new request object is built per call, so repeated queries share no request state.
		MtopTaobaoXlifeCardinstanceGetBalanceRequest request = new MtopTaobaoXlifeCardinstanceGetBalanceRequest();
		request.cardNo = cardNo;
		// MiaoCardGetBalanceBusinessListener accepts only this response class.
		startRequest(request, MtopTaobaoXlifeCardinstanceGetBalanceResponse.class);
	}
}
