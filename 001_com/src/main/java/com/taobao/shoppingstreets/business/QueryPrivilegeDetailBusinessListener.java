/*
 * Reports the privilege-detail outcome to the Handler. An error sends 80061 with no payload. A
 * typed response that holds a privilege sends 80060 with the PrivilegeItemInfo, and anything else
 * sends 80062 with null. Both callbacks clear the handler after sending.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.business.mtop.MtopPrivilegeDetailResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.quatavio.business.MTopBusinessListener;

public class QueryPrivilegeDetailBusinessListener extends MTopBusinessListener {

	public QueryPrivilegeDetailBusinessListener(Handler handler, Context ctx) {
		super(handler, ctx);
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(80061);
		mHandler.sendMessage(msg);
		
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		
		int retCode = 80060;
		PrivilegeItemInfo privilegeDetail = null;
		if(baseOutDo != null && baseOutDo instanceof MtopPrivilegeDetailResponse) {
			MtopPrivilegeDetailResponse privilegeDetailResp = (MtopPrivilegeDetailResponse)baseOutDo;
			if (privilegeDetailResp.getData() != null) {
				privilegeDetail = privilegeDetailResp.getData().privilege;
			}
			// This covers both a null data object and data whose privilege is null.
			if (privilegeDetail == null) {
				retCode = 80062;
			}
		} else {
			// A null body or one of another type is also treated as missing detail.
			retCode = 80062;
		}
			
					
		Message msg = mHandler.obtainMessage(retCode, privilegeDetail);
		mHandler.sendMessage(msg);
	
		mHandler = null;
		return ;
	}

}
