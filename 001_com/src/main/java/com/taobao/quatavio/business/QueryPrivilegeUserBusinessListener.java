/*
 * Classifies the privilege reply into Handler messages. It sends 80057 when either privilege list
 * has entries, 80059 when both are empty or data is missing, and 80058 on error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieMyPrivilegeResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieMyPrivilegeResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryPrivilegeUserBusinessListener extends MTopBusinessListener {

	public QueryPrivilegeUserBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object error) {
		Message message = mHandler.obtainMessage(80058);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo outDo, Object handle) {
		MtopTaobaoTaojieMyPrivilegeResponseData result = null;
		// This default code is kept when outDo is null, is another type, or carries no data; obj
		// is then null.
		int msgCode = 80059;
		if (null != outDo && outDo instanceof MtopTaobaoTaojieMyPrivilegeResponse) {
			MtopTaobaoTaojieMyPrivilegeResponse moReOutDo = (MtopTaobaoTaojieMyPrivilegeResponse) outDo;
			if (moReOutDo.getData() != null) {
				result = moReOutDo.getData();
				// basePrivileges is checked first, but a non-empty mallPrivileges alone also
				// yields 80057. For example, an empty base list with two mall entries still gives
				// 80057.
				if(result.basePrivileges != null &&result.basePrivileges.size() > 0){
					msgCode = 80057;
				} else if(result.mallPrivileges != null && result.mallPrivileges.size() > 0){
					msgCode = 80057;
				} else {
					// When both lists are null or empty, the code is 80059, but result is still
					// attached to the message.
					msgCode = 80059;
				}
			}
		}
		
		Message message = mHandler.obtainMessage(msgCode, result);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}
