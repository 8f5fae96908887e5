/*
 * Binds a member by phone number. getUserInfo sends an AutoBindMemberRequest holding the number,
 * and the listener reports the outcome to the BindMemberCallback.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class AutoBindMemberBusiness extends MTopBusiness {

    public AutoBindMemberBusiness(Handler handler, Context context, AutoBindMemberBusinessListener.BindMemberCallback callback) {
        super(true, true, true, new AutoBindMemberBusinessListener(handler, context,callback));
    }

    public void getUserInfo(String phoneNo) {
        AutoBindMemberRequest request = new AutoBindMemberRequest();
        request.phoneNo = phoneNo;
        startRequest(request, BaseOutDo.class, false);
    }

}
