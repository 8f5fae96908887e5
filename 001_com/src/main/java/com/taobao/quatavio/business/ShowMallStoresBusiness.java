/*
 * Sends a mall store list request with a gdId string, a mall id and a user id. The listener made
 * here reports the list to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ShowMallStoresBusiness  extends MTopBusiness {

	public ShowMallStoresBusiness(Handler handler,Context context) {
		super(true, false, new ShowMallStoresBusinessListener(handler, context));
	}

	public void query(String gdId,long mallId,long userId) {
		MtopTaobaoTaojieShowMallStoresRequest request = new MtopTaobaoTaojieShowMallStoresRequest();
		request.gdId = gdId;
		request.mallId = mallId;
		request.userId = userId;
		startRequest(request, MtopTaobaoTaojieShowMallStoresResponse.class);
	}
}
