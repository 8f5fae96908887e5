/*
 * Starts a remove-group-administrator call for one group id and user id, either reporting through
 * RemoveGroupAdminBusinessListener or with no listener at all.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class RemoveGroupAdminiBusiness extends MTopBusiness{
	
	public RemoveGroupAdminiBusiness(Handler handler, Context context){
		super(false, true, new RemoveGroupAdminBusinessListener(handler, context));
	}
	
	public RemoveGroupAdminiBusiness(){
		// This form passes no listener, and its two flags are the reverse of the Handler form.
		super(true, false, null);
	}
	
	public void remove(String groupId, String userId){
		RemoveGroupAdministratorRequest request = new RemoveGroupAdministratorRequest();
		request.setGroupId(groupId);
		request.setUserId(userId);
		// BaseOutDo is enough as the response type because the listener never reads a response
		// body.
		startRequest(request, BaseOutDo.class);

	}
}
