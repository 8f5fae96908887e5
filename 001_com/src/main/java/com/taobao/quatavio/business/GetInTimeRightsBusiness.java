/*
 * Requests the in-time rights of a mall, and GetInTimeRightsBusinessListener posts the parsed
 * result to the handler given here.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetInTimeRightsRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponse;

public class GetInTimeRightsBusiness extends MTopBusiness {

    public  GetInTimeRightsBusiness(Handler handler, Context context){
        super(true,false,new GetInTimeRightsBusinessListener(handler,context));
    }

    /**
     * mallId is the only request field set here before startRequest.
     */
    public void getInTimeRights(long mallId){

        MtopTaobaoTaojieGetInTimeRightsRequest request = new MtopTaobaoTaojieGetInTimeRightsRequest();
        request.mallId = mallId;

        startRequest(request, MtopTaobaoTaojieGetInTimeRightsResponse.class);
    }
}
