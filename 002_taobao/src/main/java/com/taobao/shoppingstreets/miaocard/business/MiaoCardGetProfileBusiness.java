/*
 * Wraps the member-profile query for one card. The constructor binds a
 * MiaoCardGetProfilelBusinessListener to the caller's Handler. query puts the card number into the
 * request and starts it with the expected response class.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile.MtopTaobaoXlifeCardinstanceGetProfileRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardgetprofile.MtopTaobaoXlifeCardinstanceGetProfileResponse;

/**
 * 获取会员信息
 */
public class MiaoCardGetProfileBusiness extends MTopBusiness {
    public MiaoCardGetProfileBusiness(Handler handler, Context context){
        super(false, false, new MiaoCardGetProfilelBusinessListener(handler, context));
    }
    public void query(String cardNo) {
        MtopTaobaoXlifeCardinstanceGetProfileRequest request = new MtopTaobaoXlifeCardinstanceGetProfileRequest();
        // cardNo is copied into the request as given, with no check.
        request.cardNo = cardNo;
        startRequest(request, MtopTaobaoXlifeCardinstanceGetProfileResponse.class);
    }
}
