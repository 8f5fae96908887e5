/*
 * Requests the promotions of one store by storeId. The single-type import of
 * com.taobao.shoppingstreets.business.GetStorePromotionBusinessListener takes precedence over the
 * same-named class in this package, so replies go to the imported listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.shoppingstreets.business.GetStorePromotionBusinessListener;

public class GetStorePromotionBusiness extends MTopBusiness {

    public GetStorePromotionBusiness(Handler inHandler,Context context) {
        super(true,false,new GetStorePromotionBusinessListener(inHandler,context));
    }

    public void getPromotion(long storeId) {
        MtopTaobaoTaojieGetStorePromotionsRequest request=new MtopTaobaoTaojieGetStorePromotionsRequest();
        request.storeId = storeId;
        startRequest(request,MtopTaobaoTaojieGetStorePromotionsResponse.class);
    }
}
