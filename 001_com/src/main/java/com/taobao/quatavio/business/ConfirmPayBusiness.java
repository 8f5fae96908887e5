/*
 * Submits payment confirmation for a trade. The outcome goes through a ConfirmPayBusinessListener
 * bound to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.ConfirmPayParam;

public class ConfirmPayBusiness extends MTopBusiness {
	public ConfirmPayBusiness(Handler handler, Context context) {
		super(false, true, new ConfirmPayBusinessListener(handler, context));
    }

	/**
	 * Copies the fees, trade number, quans and pay channel one field at a time from param into a
	 * new request. param must not be null, and any new ConfirmPayParam field must be copied here
	 * too or it is not sent.
	 */
	public void query(ConfirmPayParam param){
		MtopTaobaoXlifeConfirmPayRequest mtopTaobaoXlifeConfirmPayRequest = new MtopTaobaoXlifeConfirmPayRequest();
		mtopTaobaoXlifeConfirmPayRequest.totalFee = param.totalFee;
		mtopTaobaoXlifeConfirmPayRequest.undiscountableFee = param.undiscountableFee;
		mtopTaobaoXlifeConfirmPayRequest.tradeNo = param.tradeNo;
		mtopTaobaoXlifeConfirmPayRequest.actPayFee = param.actPayFee;
		mtopTaobaoXlifeConfirmPayRequest.quans = param.quans;
		mtopTaobaoXlifeConfirmPayRequest.payChannel = param.payChannel;
		 this.startRequest(mtopTaobaoXlifeConfirmPayRequest,MtopTaobaoXlifeConfirmPayResponse.class);
	}
}
