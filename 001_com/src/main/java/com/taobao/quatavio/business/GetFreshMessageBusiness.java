/*
 * Pages through fresh messages: getAllMessage fills the message request and starts it, and
 * GetFreshMessageBusinessListener handles the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetFreshMessageBusiness extends MTopBusiness {

    public GetFreshMessageBusiness(Handler inHandler,Context context) {
        super(false,true,new GetFreshMessageBusinessListener(inHandler,context));
    }

    public void getAllMessage(boolean hasread,int pageSize,int pageNo) {
        MtopTaobaoTaojieFreshGetFreshMessageRequest request=new MtopTaobaoTaojieFreshGetFreshMessageRequest();
        // hasread becomes 1L or 0L. For example, getAllMessage(false, 20, 1) sends hasRead 0,
        // pageSize 20 and pageNo 1.
        if(hasread){
            request.hasRead = 1L;
        }else{
            request.hasRead = 0L;
        }
        request.pageNo = pageNo;
        request.pageSize = pageSize;
        startRequest(request,MtopTaobaoTaojieFreshGetFreshMessageResponse.class);
    }
}
