/*
 * Wraps the top-up request. The constructor binds a MiaoCardTopUpBusinessListener to the caller's
 * Handler. query sets the card number and amount and starts the request with the expected response
 * class.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup.MtopTaobaoXlifeCardinstanceTopUpRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup.MtopTaobaoXlifeCardinstanceTopUpResponse;

/**
 * 喵卡充值
 *
 */
public class MiaoCardTopUpBusiness extends MTopBusiness {
    public MiaoCardTopUpBusiness(Handler handler, Context context){
        super(false, false, new MiaoCardTopUpBusinessListener(handler, context));
    }
    public void query(String cardNo, long amount) {
        MtopTaobaoXlifeCardinstanceTopUpRequest request = new MtopTaobaoXlifeCardinstanceTopUpRequest();
        request.cardNo = cardNo;
        // Unlike the sign-and-top-up business, no template id is sent; amount is passed through
        // unchecked.
        request.amount = amount;
        startRequest(request, MtopTaobaoXlifeCardinstanceTopUpResponse.class);
    }
}
