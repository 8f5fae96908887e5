/*
 * Builds and sends one page request for wallet history. The reply goes to
 * GetMyWalletHistoryBusinessListener, which posts it to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponse;

public class GetMyWalletHistoryBusiness extends MTopBusiness{
	public GetMyWalletHistoryBusiness(Handler handler, Context context) {
        super(true,false, new GetMyWalletHistoryBusinessListener(handler,context));
    }
	
	/**
	 * spage is copied as is into pageNo with no range check here, so the caller decides the page
	 * numbering.
	 */
	public void getMyWalletHistory(int spage) {
		MtopTaobaoXlifeGetMyWalletHistoryRequest request = new MtopTaobaoXlifeGetMyWalletHistoryRequest();
		request.pageNo = spage;
		startRequest(request, MtopTaobaoXlifeGetMyWalletHistoryResponse.class);
	}
}
