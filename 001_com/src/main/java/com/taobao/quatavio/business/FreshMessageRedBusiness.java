/*
 * Marks messages as read: read passes the ids string unchanged to the set-read request, and its
 * reply goes to the FreshMessageRedBusinessListner built in the constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class FreshMessageRedBusiness extends MTopBusiness {

    public FreshMessageRedBusiness(Handler inHandler,Context context) {
        super(false,true,new FreshMessageRedBusinessListner(inHandler,context));
    }

    public void read(String ids) {
        MtopTaobaoTaojieFreshSetReadRequest request=new MtopTaobaoTaojieFreshSetReadRequest();
        request.ids = ids;
        startRequest(request,MtopTaobaoTaojieFreshSetReadResponse.class);
    }
}
