/*
 * Transfers group ownership to another user. It records the current user as the operator and
 * reports through TransferGroupOwnerBusinessListener, or through no listener at all.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class TransferGroupOwnerBusiness extends MTopBusiness{
	public TransferGroupOwnerBusiness(Handler handler, Context context){
		super(false, true, new TransferGroupOwnerBusinessListener(handler, context));
	}
	
	public TransferGroupOwnerBusiness(){
		super(true, false, null);
	}
	
	public void transferGroupOnwer(String groupId, String toUserId){
		TransferGroupOwnerRequest request = new TransferGroupOwnerRequest();
		request.setGroupId(groupId);
		// The operator is always the id held by PersonalModel, passed through String.valueOf, so
		// an id of 0 is sent as "0".
		request.setOperatorId(String.valueOf(PersonalModel.getInstance().getTbUserId()));
		request.setToUserId(toUserId);
		// BaseOutDo is enough because the listener never reads a response body.
		startRequest(request, BaseOutDo.class);

	}
}
