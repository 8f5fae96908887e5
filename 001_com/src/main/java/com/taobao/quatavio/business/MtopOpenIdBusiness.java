/*
 * Fetches the open id. The constructor wires up a MtopOpenIdBusinessListener bound to the given
 * Handler and Context, and query sends a default convertOpenId request whose outcome that listener
 * posts to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class MtopOpenIdBusiness extends MTopBusiness {

    public MtopOpenIdBusiness(Handler handler, Context mContext) {
        super(false, true, new MtopOpenIdBusinessListener(handler,mContext));
    }

    public void query() {
    	MtopAlibabaMosMemberOpenConvertOpenIdRequest request = new MtopAlibabaMosMemberOpenConvertOpenIdRequest();
        startRequest(request, MtopAlibabaMosMemberOpenConvertOpenIdResponse.class);
    }

}
