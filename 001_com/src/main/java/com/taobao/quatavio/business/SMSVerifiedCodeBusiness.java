/*
 * Submits a user id, phone number and SMS code taken from a VerifySMSCodeParam for checking.
 * SMSVerifiedCodeBusinessListener posts the result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.VerifySMSCodeParam;

public class SMSVerifiedCodeBusiness extends MTopBusiness {
	public SMSVerifiedCodeBusiness(Handler handler, Context context) {
		super(false, true, new SMSVerifiedCodeBusinessListener(handler, context));
	}

	public void query(VerifySMSCodeParam param) {
		MtopTaobaoTaojieVerifySMSCodeRequest request = new MtopTaobaoTaojieVerifySMSCodeRequest();
		// param must be non-null. Its three fields are copied one by one into the request.
		request.userId = param.userId;
		request.phone = param.phone;
		request.code = param.code;
		startRequest(request, MtopTaobaoTaojieVerifySMSCodeResponse.class);
	}
}
