/*
 * Requests the promotions of one store by its ID through MTOP; GetStorePromotionBusinessListener
 * reports the result to the given Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;

public class GetStorePromotionBusiness extends MTopBusiness {

	public GetStorePromotionBusiness(Handler handler, Context context) {
		super(true, false, new GetStorePromotionBusinessListener(handler,
				context));
	}

	/**
	 * Only the store ID is sent, with no location.
	 */
	public void getPromotion(long storeId) {
		MtopTaobaoTaojieGetStorePromotionsRequest request = new MtopTaobaoTaojieGetStorePromotionsRequest();
		request.storeId = storeId;
		startRequest(request, MtopTaobaoTaojieGetStorePromotionsResponse.class);
	}
}
