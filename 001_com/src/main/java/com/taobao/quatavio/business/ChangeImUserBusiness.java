/*
 * Sets a user's online state on the server. The no-argument constructor supplies no listener,
 * while the other one reports through ChangeImUserListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChangeImUserBusiness extends MTopBusiness {

	public ChangeImUserBusiness() {
		super(true, false, null);
	}

	public ChangeImUserBusiness(Handler handler, Context context) {
        super(false, true, new ChangeImUserListener(handler, context));
    }

	public void changeStatus(String userId, boolean isNotice) {
		ChangeImUserRequest request = new ChangeImUserRequest();
		request.setUserId(userId);
		// isNotice true sends status "0", and false sends "1".
		request.setStatus(isNotice?"0":"1");
		this.startRequest(request, BaseOutDo.class);
	}
}
