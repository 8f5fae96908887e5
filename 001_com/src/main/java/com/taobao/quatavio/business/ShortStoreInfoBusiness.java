/*
 * Sends a short store info request for one store in one mall, passing both ids as strings. Its
 * listener delivers the store data to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 * 获取店铺信息
 *
 */
public class ShortStoreInfoBusiness  extends MTopBusiness {

	public ShortStoreInfoBusiness(Handler handler,Context context) {
		super(new ShortStoreInfoBusinessListener(handler, context));
	}

	public void query(String storeId,String mallId) {
		MtopTaobaoTaojieShortStoreInfoRequest request = new MtopTaobaoTaojieShortStoreInfoRequest();
		request.storeId = storeId;
		request.mallId = mallId;
		startRequest(request, MtopTaobaoTaojieShortStoreInfoResponse.class);
	}
	
}
