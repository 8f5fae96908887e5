/*
 * Wraps the sign-and-top-up request. The constructor binds a MiaoCardSignAndTopUpBusinessListener
 * to the caller's Handler. query fills template id, card number and amount into one request and
 * starts it with the expected response class.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup.MtopTaobaoXlifeCardinstanceSignAndTopUpRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup.MtopTaobaoXlifeCardinstanceSignAndTopUpResponse;

/**
 * 建卡充值
 *
 */
public class MiaoCardSignAndTopUpBusiness extends MTopBusiness {
    public MiaoCardSignAndTopUpBusiness(Handler handler, Context context){
        super(false, false, new MiaoCardSignAndTopUpBusinessListener(handler, context));
    }
    public void query(long templateId, String cardNo, long amount) {
        MtopTaobaoXlifeCardinstanceSignAndTopUpRequest request = new MtopTaobaoXlifeCardinstanceSignAndTopUpRequest();
        request.cardNo = cardNo;
        // amount is a long copied as given; this class applies no unit conversion or range check.
        request.amount = amount;
        request.templateId = templateId;
        startRequest(request, MtopTaobaoXlifeCardinstanceSignAndTopUpResponse.class);
    }
}
