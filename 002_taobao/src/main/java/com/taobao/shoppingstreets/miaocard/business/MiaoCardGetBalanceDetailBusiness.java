/*
 * Requests one page of the balance history of a card. The constructor binds a
 * MiaoCardGetBalanceDetailBusinessListener, built from the caller's handler and context, to the
 * MTopBusiness base. query copies the card number and paging values into a single request and
 * starts it.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail.MtopTaobaoXlifeCardinstanceGetBalanceDetailRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail.MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse;

/**
 * 获取余额明细
 */
public class MiaoCardGetBalanceDetailBusiness extends MTopBusiness {

	public MiaoCardGetBalanceDetailBusiness(Handler handler, Context context) {
		super(false, false, new MiaoCardGetBalanceDetailBusinessListener(handler, context));
	}

	/**
	 * pageNo and pagesize are passed through unchecked; any range rules, such as whether pages
	 * count from 0 or 1, are left to the request's receiver.
	 */
	public void query(String cardNo, int pageNo, int pagesize) {
		MtopTaobaoXlifeCardinstanceGetBalanceDetailRequest request = new MtopTaobaoXlifeCardinstanceGetBalanceDetailRequest();
		request.cardNo = cardNo;
		request.pageNo = pageNo;
		request.pageSize = pagesize;
		// The response class given here has to match what MiaoCardGetBalanceDetailBusinessListener
		// expects to cast.
		startRequest(request, MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse.class);
	}
}
