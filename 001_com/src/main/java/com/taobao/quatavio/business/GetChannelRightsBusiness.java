/*
 * Requests the channel rights for a mall and channel code, and GetChannelRightsBusinessListener
 * carries the result to the caller's handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopGetChannelRightsRequest;
import com.taobao.quatavio.business.mtop.MtopGetChannelRightsResponse;

public class GetChannelRightsBusiness extends MTopBusiness {

    public   GetChannelRightsBusiness(Handler handler,
                                      Context context){
        super(true, false, new GetChannelRightsBusinessListener(handler, context));

    }

    /**
     * mallId and channelCode go straight into the request's mallId and channel fields, with no
     * checks before startRequest.
     */
    public void getChannelRights(long mallId, String channelCode){

        MtopGetChannelRightsRequest request = new MtopGetChannelRightsRequest();
        request.mallId = mallId;
        request.channel = channelCode;

        startRequest(request, MtopGetChannelRightsResponse.class);
    }

}
