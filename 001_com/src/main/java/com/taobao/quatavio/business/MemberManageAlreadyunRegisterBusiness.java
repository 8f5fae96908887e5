/*
 * Starts the already-unregistered member query, whose outcome is posted to the given handler by
 * the listener built in the constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class MemberManageAlreadyunRegisterBusiness extends MTopBusiness {

	public MemberManageAlreadyunRegisterBusiness(Handler handler, Context context) {
		super(new MemberManageAlreadyunRegisterBusinessListener(handler, context));
	}

	public void query(){
		MtopMemberManageAlreadyunregisteredRequest request = new MtopMemberManageAlreadyunregisteredRequest();
		startRequest(request, MtopMosMemberManageAlreadyunregisteredResponse.class);
	}
}
