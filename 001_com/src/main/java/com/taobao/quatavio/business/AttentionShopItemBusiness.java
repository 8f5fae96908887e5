/*
 * Sends a request that marks one shop as liked; AttentionShopItemBusinessListener reports the
 * outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class AttentionShopItemBusiness extends MTopBusiness {

    public AttentionShopItemBusiness(Handler handler, Context context) {
        super(false, true, new AttentionShopItemBusinessListener(handler, context));
    }

    public void attentionShop(long id){
        // The id given is sent as the request's counter id.
        MtopTaobaoTaojieUserLikeShopRequest request = new MtopTaobaoTaojieUserLikeShopRequest();
        request.setCounterId(id);
        startRequest(request, MtopTaobaoTaojieUserLikeShopResponse.class);
    }

}
