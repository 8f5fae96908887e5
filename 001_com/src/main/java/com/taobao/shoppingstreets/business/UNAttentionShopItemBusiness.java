/*
 * Sends an unlike-shop request for a numeric id and lets UNAttentionShopItemBusinessListener turn
 * the reply into a Handler message.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserLikeShopResponse;
import com.taobao.quatavio.business.MtopTaobaoTaojieUserUnLikeShopRequest;

public class UNAttentionShopItemBusiness extends MTopBusiness {


    public UNAttentionShopItemBusiness(Handler handler, Context context) {
        super(false, true, new UNAttentionShopItemBusinessListener(handler, context));
    }

    public void unAttentionShop(long itemID){
        MtopTaobaoTaojieUserUnLikeShopRequest request = new MtopTaobaoTaojieUserUnLikeShopRequest();
        // The id is sent as its decimal string, for example 1024 becomes "1024".
        request.setCounterId(String.valueOf(itemID));
        // The reply is parsed as the like-shop response type, the same type the listener checks
        // for.
        startRequest(request,MtopTaobaoTaojieUserLikeShopResponse.class);
    }

}
