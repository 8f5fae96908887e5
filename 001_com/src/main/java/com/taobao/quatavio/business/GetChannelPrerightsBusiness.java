/*
 * Requests the pre-rights for a mall and channel, and GetChannelPrerightsBusinessListener posts
 * the outcome to the given handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopGetChannelPrerightsRequest;
import com.taobao.quatavio.business.mtop.MtopGetChannelPrerightsResponse;

public class GetChannelPrerightsBusiness extends MTopBusiness {

    public GetChannelPrerightsBusiness(Handler handler,
                                       Context context) {
        super(true, false, new GetChannelPrerightsBusinessListener(handler, context));
    }

    /**
     * The method returns nothing. The result arrives through the listener's messages: 90100 with
     * data, 90101 on error.
     */
    public void getPreInTimeRights(long mallId, String channelCode){

        MtopGetChannelPrerightsRequest request = new MtopGetChannelPrerightsRequest();
        request.mallId = mallId;
        request.channel = channelCode;

        startRequest(request, MtopGetChannelPrerightsResponse.class);
    }
}
