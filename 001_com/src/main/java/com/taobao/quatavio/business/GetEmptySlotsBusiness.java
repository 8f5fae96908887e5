/*
 * Queries empty parking slots for a user, mall and floor, and GetEmptySlotsBusinessListener posts
 * the result to the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetEmptySlotsBusiness extends MTopBusiness {

    public GetEmptySlotsBusiness(Handler handler,
                                         Context context) {
        super(true, false, new GetEmptySlotsBusinessListener(handler, context));
    }

    /**
     * floor_num is sent as a string exactly as given, and the two ids go into request fields of
     * the same names.
     */
    public void  query(long user_id, long mall_id, String floor_num){

        MtopTaobaoTaojieParkingGetEmptySlotsRequest request = new MtopTaobaoTaojieParkingGetEmptySlotsRequest();
        request.user_id = user_id;
        request.mall_id = mall_id;
        request.floor_num = floor_num;

        startRequest(request, MtopTaobaoTaojieParkingGetEmptySlotsResponse.class);
    }
}
