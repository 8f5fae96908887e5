/*
 * Wraps the profile-update request. The constructor binds a MiaoCardUpdateProfileBusinessListener
 * to the caller's Handler. query starts a request the caller has already filled in.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile.MtopTaobaoXlifeCardinstanceUpdateProfileRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.miaocardupdateprofile.MtopTaobaoXlifeCardinstanceUpdateProfileResponse;

/**
 * 修改会员信息
 */
public class MiaoCardUpdateProfileBusiness extends MTopBusiness {
    public MiaoCardUpdateProfileBusiness(Handler handler, Context context){
        super(false, false, new MiaoCardUpdateProfileBusinessListener(handler, context));
    }
    public void query(MtopTaobaoXlifeCardinstanceUpdateProfileRequest request) {
        // The caller builds the request; this method sets no fields and does not check it for
        // null.
        startRequest(request, MtopTaobaoXlifeCardinstanceUpdateProfileResponse.class);
    }
}
